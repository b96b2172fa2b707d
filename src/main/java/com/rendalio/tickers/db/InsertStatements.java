/*
 * Produces SQL text that seeds starting rows for several tables: categories, keys, markers,
 * tickers, one settings row and one status row. Each table group pairs a static getInsertItem
 * method with nested holder classes. The method glues its String arguments into a positional
 * INSERT ... VALUES( ... ) statement, and each holder passes its constant fields to it to build an
 * INSERT_QUERY string. Text columns are wrapped in single quotes and numeric ones are spliced in
 * bare. Every INSERT_QUERY is computed once, when its holder class is first initialized, and the
 * file runs no SQL itself; the markers and tickers groups also offer statements that clear or drop
 * their tables.
 */
package com.rendalio.tickers.db;

import com.rendalio.tickers.R;
import com.rendalio.tickers.db.helpers.KeysHelper;

/**
 * Acts purely as a namespace with no fields or methods of its own. Every statement is reached
 * through DATA and a table group, for example InsertStatements.DATA.MARKERS.MARKER_3.INSERT_QUERY.
 */
public class InsertStatements {
    /**
     * Holds one nested class per table. Every group defines a getInsertItem builder, and every
     * group but CATEGORIES and KEYS names its holders after the row they describe.
     */
    public static class DATA {
        /**
         * Seeds the CATEGORIES table through its single holder, CATEGORY_1, whose ID of 1 matches
         * the CATEGORY_ID that every marker and ticker holder in this file passes.
         */
        public static class CATEGORIES {

            /**
             * Builds a two-value row: id is spliced in unquoted so SQL reads it as a number, while
             * name is wrapped in single quotes as text. For CATEGORY_1 the result is INSERT INTO
             * CATEGORIES VALUES( 1,'Pregnancy' ).
             */
            public static String getInsertItem(String id, String name) {
                // No column list is given, so the values bind to the table's columns in their
                // declared order, and a table with a different column count would reject the
                // statement. The name goes between the quotes as it stands, so it must hold no
                // single quote of its own, or the literal would end early and the statement would
                // not parse.
                String query = "INSERT INTO CATEGORIES VALUES( " + id + "," + "'" + name + "' )";
                return query;
            }

            /**
             * ID and NAME are string literals, so they are compile-time constants that Java
             * inlines wherever they are read. INSERT_QUERY comes from a method call, so it is
             * computed once, when this class is first initialized.
             */
            public static class CATEGORY_1 {
                public static final String ID = "1";
                public static final String NAME = "Pregnancy";
                /**
                 * Both inputs here are constants, so this line's position does not affect the
                 * result. The marker and ticker holders differ, because some of their inputs are
                 * computed and must be set before their INSERT_QUERY line runs.
                 */
                public static final String INSERT_QUERY = getInsertItem(ID, NAME);
            }
        }

        /**
         * Seeds the KEYS table with one row from the KEY holder. Unlike the other groups, neither
         * of its values is quoted, so both must be text the SQL parser accepts as bare values.
         */
        public static class KEYS {

            /**
             * Joins INTERNAL_ID and keys with a comma inside VALUES( ... ). With the KEY holder's
             * values it yields INSERT INTO KEYS VALUES( 1,2 ).
             */
            public static String getInsertItem(String INTERNAL_ID, String keys) {
                // Both values are spliced in raw. An empty argument would leave a bare comma, such
                // as VALUES( 1, ), which SQL rejects as a syntax error.
                String query = "INSERT INTO KEYS VALUES( " + INTERNAL_ID + "," + keys + " )";
                return query;
            }

            /**
             * Holds the one KEYS row. INTERNAL_ID goes first and KEYS_2 second, matching the
             * parameter order of getInsertItem.
             */
            public static class KEY {
                /**
                 * Like the SETTING and STATUS holders, this single-row table is seeded with an
                 * internal id of 1.
                 */
                public static final String INTERNAL_ID = "1";
                public static final String KEYS_2 = "2";
                /**
                 * Both arguments are literals, so this string is the same on every run: INSERT
                 * INTO KEYS VALUES( 1,2 ).
                 */
                public static final String INSERT_QUERY = getInsertItem(INTERNAL_ID, KEYS_2);
            }

        }

        /**
         * Seeds the MARKERS table through 33 holders, MARKER_1 to MARKER_33, each passing eight
         * values to getInsertItem. The two fixed statements below act on the whole table rather
         * than on one row.
         */
        public static class MARKERS {
            /**
             * Removes every row but keeps the table and its columns, so the holders' INSERT_QUERY
             * strings can still run afterwards.
             */
            public final static String DELETE_ALL_QUERY = "DELETE FROM MARKERS";
            /**
             * With IF EXISTS, this finishes without error when the table is already absent. After
             * it runs, the marker inserts fail until a MARKERS table exists again.
             */
            public final static String DROP_TABLE = "DROP TABLE IF EXISTS MARKERS";


            /**
             * Builds an eight-value row in this order: id, name, designer, year, resourceId,
             * resourceName, category_id, isLocked. VALUES without a column list binds by position,
             * so the order must match the MARKERS columns.
             */
            public static String getInsertItem(String id, String name, String designer, String year, String resourceId, String resourceName, String category_id, String isLocked) {
                // Three values are quoted as text (name, designer, resourceName) and five are left
                // bare. Traced for MARKER_2, the tail reads ,'marker_2',1,0 ). A null argument is
                // concatenated as the four letters null, which SQL takes as NULL when bare but as
                // the text 'null' when quoted.
                String query =
                        "INSERT INTO MARKERS"
                                + " VALUES( "
                                + id + ","
                                + "'" + name + "'" + ","
                                + "'" + designer + "'" + ","
                                + year + ","
                                + resourceId + ","
                                + "'" + resourceName + "'" + ","
                                + category_id + ","
                                + isLocked
                                + " )";

                // Returns a fresh String on each call. Holders call this once apiece during their
                // static initialization, so the method holds no state between rows.
                return query;
            }

            /**
             * Every marker holder follows this layout: literals for ID, NAME, DESIGNER, YEAR and
             * RESOURCE_NAME, and computed values for RESOURCE_ID, CATEGORY_ID and IS_LOCKED, all
             * passed in getInsertItem's parameter order.
             */
            public static class MARKER_1 {
                public static final String ID = "1";
                public static final String NAME = "Butterfly";
                public static final String DESIGNER = "Studio Maple";
                public static final String YEAR = "2012";
                /**
                 * R.drawable.marker_1 is the int id the Android build assigns to this drawable.
                 * String.valueOf turns it into decimal digits, which go into the row unquoted, so
                 * the stored number is set by the build rather than by this file.
                 */
                public static final String RESOURCE_ID = String.valueOf(R.drawable.marker_1);
                /**
                 * Gives the same drawable by name as quoted text. It must name the same image as
                 * RESOURCE_ID, because nothing in the code checks that the two agree.
                 */
                public static final String RESOURCE_NAME = "marker_1";
                /**
                 * String.valueOf(1) yields "1", the same text as the literal ID in
                 * CATEGORIES.CATEGORY_1.
                 */
                public static final String CATEGORY_ID = String.valueOf(1);
                /**
                 * Markers 2, 7 and 12 write 0 here, and the other holders from 1 to 15 write 1.
                 * Markers 16 to 33 take this value from KeysHelper.isOpen() instead.
                 */
                public static final String IS_LOCKED = String.valueOf(1);
                /**
                 * Must stay below the fields it reads. RESOURCE_ID, CATEGORY_ID and IS_LOCKED are
                 * not compile-time constants, so if this line moved above them it would run while
                 * they are still null, and the statement would contain the word null in their
                 * places.
                 */
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, CATEGORY_ID, IS_LOCKED);
            }

            /**
             * Follows MARKER_1's layout. Its IS_LOCKED of 0 is one of the three literal zeros
             * among the marker holders.
             */
            public static class MARKER_2 {
                public static final String ID = "2";
                public static final String NAME = "Sun";
                public static final String DESIGNER = "Studio Maple";
                public static final String YEAR = "2012";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.marker_2);
                public static final String RESOURCE_NAME = "marker_2";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(0);
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, CATEGORY_ID, IS_LOCKED);
            }

            /**
             * Reading a literal such as MARKER_3.ID does not initialize this class, because Java
             * inlines string constants. Reading INSERT_QUERY does, and that is the moment the R
             * lookup and getInsertItem run.
             */
            public static class MARKER_3 {
                public static final String ID = "3";
                public static final String NAME = "Triangle";
                public static final String DESIGNER = "Lena Varga";
                public static final String YEAR = "2012";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.marker_3);
                public static final String RESOURCE_NAME = "marker_3";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(1);
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, CATEGORY_ID, IS_LOCKED);
            }

            public static class MARKER_4 {
                public static final String ID = "4";
                public static final String NAME = "Feather";
                public static final String DESIGNER = "Lena Varga";
                /**
                 * YEAR is passed as digits and left unquoted by getInsertItem, so it reaches SQL
                 * as a numeric literal rather than as text.
                 */
                public static final String YEAR = "2012";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.marker_4);
                public static final String RESOURCE_NAME = "marker_4";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(1);
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, CATEGORY_ID, IS_LOCKED);
            }

            /**
             * The ID and the drawable share the number 5. Each marker holder keeps this pairing by
             * hand, because no code derives one from the other.
             */
            public static class MARKER_5 {
                public static final String ID = "5";
                public static final String NAME = "Ribbon";
                public static final String DESIGNER = "Lena Varga";
                public static final String YEAR = "2012";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.marker_5);
                public static final String RESOURCE_NAME = "marker_5";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(1);
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, CATEGORY_ID, IS_LOCKED);
            }

            public static class MARKER_6 {
                public static final String ID = "6";
                public static final String NAME = "Present";
                public static final String DESIGNER = "Lena Varga";
                public static final String YEAR = "2012";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.marker_6);
                public static final String RESOURCE_NAME = "marker_6";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(1);
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, CATEGORY_ID, IS_LOCKED);
            }

            public static class MARKER_7 {
                public static final String ID = "7";
                /**
                 * The space in this name is harmless, because the whole name sits inside one
                 * quoted literal.
                 */
                public static final String NAME = "Cup cake";
                public static final String DESIGNER = "Lena Varga";
                public static final String YEAR = "2012";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.marker_7);
                public static final String RESOURCE_NAME = "marker_7";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(0);
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, CATEGORY_ID, IS_LOCKED);
            }

            public static class MARKER_8 {
                public static final String ID = "8";
                /**
                 * MARKER_17 reuses this name. Nothing here keeps names unique, so rows can be told
                 * apart only by ID.
                 */
                public static final String NAME = "Star";
                public static final String DESIGNER = "Lena Varga";
                public static final String YEAR = "2012";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.marker_8);
                public static final String RESOURCE_NAME = "marker_8";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(1);
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, CATEGORY_ID, IS_LOCKED);
            }

            public static class MARKER_9 {
                public static final String ID = "9";
                public static final String NAME = "Anchor";
                public static final String DESIGNER = "Lena Varga";
                public static final String YEAR = "2012";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.marker_9);
                public static final String RESOURCE_NAME = "marker_9";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(1);
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, CATEGORY_ID, IS_LOCKED);
            }

            public static class MARKER_10 {
                /**
                 * The two-digit ID is spliced in bare like the others, so the statement begins
                 * INSERT INTO MARKERS VALUES( 10,'Glass Butterfly', with no padding or quoting.
                 */
                public static final String ID = "10";
                public static final String NAME = "Glass Butterfly";
                public static final String DESIGNER = "Lena Varga";
                public static final String YEAR = "2012";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.marker_10);
                public static final String RESOURCE_NAME = "marker_10";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(1);
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, CATEGORY_ID, IS_LOCKED);
            }

            public static class MARKER_11 {
                public static final String ID = "11";
                public static final String NAME = "Clip";
                public static final String DESIGNER = "Lena Varga";
                public static final String YEAR = "2012";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.marker_11);
                public static final String RESOURCE_NAME = "marker_11";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(1);
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, CATEGORY_ID, IS_LOCKED);
            }

            public static class MARKER_12 {
                public static final String ID = "12";
                public static final String NAME = "Papillon";
                public static final String DESIGNER = "Lena Varga";
                public static final String YEAR = "2012";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.marker_12);
                public static final String RESOURCE_NAME = "marker_12";
                public static final String CATEGORY_ID = String.valueOf(1);
                /**
                 * This is the last of the three literal zeros, after markers 2 and 7. Every later
                 * marker's IS_LOCKED comes from KeysHelper.isOpen().
                 */
                public static final String IS_LOCKED = String.valueOf(0);
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, CATEGORY_ID, IS_LOCKED);
            }

            public static class MARKER_13 {
                public static final String ID = "13";
                public static final String NAME = "Button";
                public static final String DESIGNER = "Lena Varga";
                public static final String YEAR = "2012";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.marker_13);
                public static final String RESOURCE_NAME = "marker_13";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(1);
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, CATEGORY_ID, IS_LOCKED);
            }

            public static class MARKER_14 {
                public static final String ID = "14";
                public static final String NAME = "Balloon";
                public static final String DESIGNER = "Oren Talbot";
                public static final String YEAR = "2013";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.marker_14);
                public static final String RESOURCE_NAME = "marker_14";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(1);
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, CATEGORY_ID, IS_LOCKED);
            }

            public static class MARKER_15 {
                public static final String ID = "15";
                public static final String NAME = "Pacifier";
                public static final String DESIGNER = "Oren Talbot";
                public static final String YEAR = "2013";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.marker_15);
                public static final String RESOURCE_NAME = "marker_15";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(1);
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, CATEGORY_ID, IS_LOCKED);
            }

            /**
             * From here to MARKER_33, IS_LOCKED is not a fixed digit but the text form of whatever
             * KeysHelper.isOpen() returns at initialization.
             */
            public static class MARKER_16 {
                public static final String ID = "16";
                public static final String NAME = "Diamond";
                public static final String DESIGNER = "Anonymous";
                public static final String YEAR = "2014";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.marker_16);
                public static final String RESOURCE_NAME = "marker_16";
                public static final String CATEGORY_ID = String.valueOf(1);
                /**
                 * Because this field is static final, it is fixed when the holder is first
                 * initialized, and INSERT_QUERY captures it then. A later change in what
                 * KeysHelper.isOpen() reports does not alter the string within the same run. The
                 * text from String.valueOf is spliced bare, so it must be something SQL accepts as
                 * a value.
                 */
                public static final String IS_LOCKED = String.valueOf(KeysHelper.isOpen());
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, CATEGORY_ID, IS_LOCKED);
            }

            /**
             * Each holder from 16 to 33 calls KeysHelper.isOpen() separately during its own
             * initialization, so the call runs once per holder, at the moment that holder is first
             * used.
             */
            public static class MARKER_17 {
                public static final String ID = "17";
                public static final String NAME = "Star";
                public static final String DESIGNER = "Anonymous";
                public static final String YEAR = "2014";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.marker_17);
                public static final String RESOURCE_NAME = "marker_17";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(KeysHelper.isOpen());
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, CATEGORY_ID, IS_LOCKED);
            }

            public static class MARKER_18 {
                public static final String ID = "18";
                /**
                 * Shares its name with MARKER_13 while having its own ID and drawable, another
                 * case where duplicate names are allowed.
                 */
                public static final String NAME = "Button";
                public static final String DESIGNER = "Anonymous";
                public static final String YEAR = "2014";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.marker_18);
                public static final String RESOURCE_NAME = "marker_18";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(KeysHelper.isOpen());
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, CATEGORY_ID, IS_LOCKED);
            }

            public static class MARKER_19 {
                public static final String ID = "19";
                public static final String NAME = "Heart";
                public static final String DESIGNER = "Anonymous";
                public static final String YEAR = "2014";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.marker_19);
                public static final String RESOURCE_NAME = "marker_19";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(KeysHelper.isOpen());
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, CATEGORY_ID, IS_LOCKED);
            }

            public static class MARKER_20 {
                public static final String ID = "20";
                public static final String NAME = "Luck";
                public static final String DESIGNER = "Anonymous";
                public static final String YEAR = "2014";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.marker_20);
                public static final String RESOURCE_NAME = "marker_20";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(KeysHelper.isOpen());
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, CATEGORY_ID, IS_LOCKED);
            }

            public static class MARKER_21 {
                public static final String ID = "21";
                public static final String NAME = "Sweet";
                public static final String DESIGNER = "Anonymous";
                public static final String YEAR = "2014";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.marker_21);
                public static final String RESOURCE_NAME = "marker_21";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(KeysHelper.isOpen());
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, CATEGORY_ID, IS_LOCKED);
            }

            public static class MARKER_22 {
                public static final String ID = "22";
                public static final String NAME = "Donuts";
                public static final String DESIGNER = "Anonymous";
                public static final String YEAR = "2014";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.marker_22);
                public static final String RESOURCE_NAME = "marker_22";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(KeysHelper.isOpen());
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, CATEGORY_ID, IS_LOCKED);
            }

            public static class MARKER_23 {
                public static final String ID = "23";
                public static final String NAME = "Flower";
                public static final String DESIGNER = "Anonymous";
                public static final String YEAR = "2014";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.marker_23);
                public static final String RESOURCE_NAME = "marker_23";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(KeysHelper.isOpen());
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, CATEGORY_ID, IS_LOCKED);
            }

            public static class MARKER_24 {
                public static final String ID = "24";
                public static final String NAME = "Key";
                public static final String DESIGNER = "Anonymous";
                public static final String YEAR = "2014";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.marker_24);
                public static final String RESOURCE_NAME = "marker_24";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(KeysHelper.isOpen());
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, CATEGORY_ID, IS_LOCKED);
            }

            public static class MARKER_25 {
                public static final String ID = "25";
                public static final String NAME = "Flower";
                public static final String DESIGNER = "Anonymous";
                public static final String YEAR = "2014";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.marker_25);
                public static final String RESOURCE_NAME = "marker_25";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(KeysHelper.isOpen());
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, CATEGORY_ID, IS_LOCKED);
            }

            public static class MARKER_26 {
                public static final String ID = "26";
                public static final String NAME = "Water";
                public static final String DESIGNER = "Anonymous";
                public static final String YEAR = "2014";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.marker_26);
                public static final String RESOURCE_NAME = "marker_26";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(KeysHelper.isOpen());
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, CATEGORY_ID, IS_LOCKED);
            }

            public static class MARKER_27 {
                public static final String ID = "27";
                public static final String NAME = "Moon";
                public static final String DESIGNER = "Anonymous";
                public static final String YEAR = "2014";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.marker_27);
                public static final String RESOURCE_NAME = "marker_27";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(KeysHelper.isOpen());
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, CATEGORY_ID, IS_LOCKED);
            }

            public static class MARKER_28 {
                public static final String ID = "28";
                public static final String NAME = "Bean";
                public static final String DESIGNER = "Anonymous";
                public static final String YEAR = "2014";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.marker_28);
                public static final String RESOURCE_NAME = "marker_28";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(KeysHelper.isOpen());
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, CATEGORY_ID, IS_LOCKED);
            }

            public static class MARKER_29 {
                public static final String ID = "29";
                public static final String NAME = "Mushroom";
                public static final String DESIGNER = "Anonymous";
                public static final String YEAR = "2014";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.marker_29);
                public static final String RESOURCE_NAME = "marker_29";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(KeysHelper.isOpen());
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, CATEGORY_ID, IS_LOCKED);
            }

            /**
             * Same shape as the holders above it. The designer text changes here, but like every
             * other text field it is simply quoted into the row.
             */
            public static class MARKER_30 {
                public static final String ID = "30";
                public static final String NAME = "Spoon";
                public static final String DESIGNER = "Lena Varga";
                public static final String YEAR = "2014";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.marker_30);
                public static final String RESOURCE_NAME = "marker_30";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(KeysHelper.isOpen());
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, CATEGORY_ID, IS_LOCKED);
            }

            public static class MARKER_31 {
                public static final String ID = "31";
                public static final String NAME = "Moon";
                public static final String DESIGNER = "Lena Varga";
                public static final String YEAR = "2014";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.marker_31);
                public static final String RESOURCE_NAME = "marker_31";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(KeysHelper.isOpen());
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, CATEGORY_ID, IS_LOCKED);
            }

            public static class MARKER_32 {
                public static final String ID = "32";
                public static final String NAME = "Knitting";
                public static final String DESIGNER = "Lena Varga";
                public static final String YEAR = "2014";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.marker_32);
                public static final String RESOURCE_NAME = "marker_32";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(KeysHelper.isOpen());
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, CATEGORY_ID, IS_LOCKED);
            }

            /**
             * Last marker holder. The file keeps no list of holders, so adding one here does not
             * by itself add it to any set of statements; its INSERT_QUERY has to be referenced
             * like the others.
             */
            public static class MARKER_33 {
                public static final String ID = "33";
                public static final String NAME = "Ink pen";
                public static final String DESIGNER = "Lena Varga";
                public static final String YEAR = "2014";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.marker_33);
                public static final String RESOURCE_NAME = "marker_33";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(KeysHelper.isOpen());
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, CATEGORY_ID, IS_LOCKED);
            }
        }

        /**
         * Seeds the TICKERS table through 27 holders. It mirrors MARKERS, but each row carries a
         * ninth value, DAYS_PIXELS, placed between resourceName and category_id.
         */
        public static class TICKERS {
            /**
             * Clears only the ticker rows. The marker table needs its own DELETE_ALL_QUERY,
             * because neither statement touches the other table.
             */
            public final static String DELETE_ALL_QUERY = "DELETE FROM TICKERS";
            public final static String DROP_TABLE = "DROP TABLE IF EXISTS TICKERS";

            /**
             * Builds a nine-value row in this order: id, name, designer, year, resourceId,
             * resourceName, daysPixels, category_id, isLocked. Four of the nine are quoted as
             * text: name, designer, resourceName and daysPixels.
             */
            public static String getInsertItem(String id, String name, String designer, String year, String resourceId, String resourceName, String daysPixels, String category_id, String isLocked) {
                // daysPixels goes into a single quoted literal, so its colons and semicolons stay
                // part of the text and are not read as SQL separators. For TICKER_2, the part
                // after the resource id reads ,'ticker_2','0:61;35:156;...;280:858',1,0 ).
                String query =
                        "INSERT INTO TICKERS"
                                + " VALUES( "
                                + id + ","
                                + "'" + name + "'" + ","
                                + "'" + designer + "'" + ","
                                + year + ","
                                + resourceId + ","
                                + "'" + resourceName + "'" + ","
                                + "'" + daysPixels + "'" + ","
                                + category_id + ","
                                + isLocked
                                + " )";

                return query;
            }

            /**
             * Follows the marker layout plus DAYS_PIXELS. Every ticker's IS_LOCKED is a literal, 0
             * for tickers 2, 7 and 12 and 1 for the rest, with no KeysHelper call in this group.
             */
            public static class TICKER_1 {
                public static final String ID = "1";
                public static final String NAME = "Flowers";
                public static final String DESIGNER = "Studio Maple";
                public static final String YEAR = "2012";
                /**
                 * Uses the ticker_1 drawable, not a marker drawable. The number spliced in is
                 * again the build-assigned id, and RESOURCE_NAME below holds the same drawable's
                 * name.
                 */
                public static final String RESOURCE_ID = String.valueOf(R.drawable.ticker_1);
                public static final String RESOURCE_NAME = "ticker_1";
                /**
                 * Holds semicolon-separated pairs of integers joined by colons. Here the first
                 * numbers step by 28 from 0 to 280 across 11 pairs, while the other tickers step
                 * by 35 across 9 pairs. In every holder the second number rises with the first,
                 * and this code stores the string whole without splitting or checking it.
                 */
                public static final String DAYS_PIXELS = "0:46;28:128;56:196;84:280;112:373;140:455;168:524;196:609;224:699;252:781;280:863";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(1);
                /**
                 * All nine parameters are Strings, so passing DAYS_PIXELS in the wrong slot would
                 * still compile but would shift every later value into the wrong column.
                 */
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, DAYS_PIXELS, CATEGORY_ID, IS_LOCKED);

            }

            public static class TICKER_2 {
                public static final String ID = "2";
                public static final String NAME = "Forest";
                public static final String DESIGNER = "Studio Maple";
                public static final String YEAR = "2012";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.ticker_2);
                public static final String RESOURCE_NAME = "ticker_2";
                /**
                 * Its first numbers step by 35, from 0 to 280, unlike TICKER_1. Its pairs open at
                 * 0:61 rather than 0:0, and TICKER_1, TICKER_14 and TICKER_15 likewise open with
                 * non-zero values.
                 */
                public static final String DAYS_PIXELS = "0:61;35:156;70:246;105:382;140:480;175:579;210:676;245:765;280:858";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(0);
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, DAYS_PIXELS, CATEGORY_ID, IS_LOCKED);
            }

            public static class TICKER_3 {
                public static final String ID = "3";
                public static final String NAME = "Another";
                public static final String DESIGNER = "Lena Varga";
                public static final String YEAR = "2012";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.ticker_3);
                public static final String RESOURCE_NAME = "ticker_3";
                /**
                 * Tickers 3 to 13 and 16 to 27 open with the pair 0:0, in contrast to the holders
                 * noted above.
                 */
                public static final String DAYS_PIXELS = "0:0;35:33;70:130;105:248;140:367;175:489;210:604;245:723;280:842";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(1);
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, DAYS_PIXELS, CATEGORY_ID, IS_LOCKED);
            }


            public static class TICKER_4 {
                public static final String ID = "4";
                public static final String NAME = "Bird";
                public static final String DESIGNER = "Lena Varga";
                public static final String YEAR = "2012";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.ticker_4);
                public static final String RESOURCE_NAME = "ticker_4";
                public static final String DAYS_PIXELS = "0:0;35:52;70:145;105:286;140:406;175:508;210:662;245:754;280:838";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(1);
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, DAYS_PIXELS, CATEGORY_ID, IS_LOCKED);
            }


            public static class TICKER_5 {
                public static final String ID = "5";
                public static final String NAME = "Ribbon";
                public static final String DESIGNER = "Lena Varga";
                public static final String YEAR = "2012";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.ticker_5);
                public static final String RESOURCE_NAME = "ticker_5";
                /**
                 * Nine pairs again: first numbers 0, 35, 70 and so on up to 280, the same spacing
                 * the other tickers use after TICKER_1.
                 */
                public static final String DAYS_PIXELS = "0:0;35:53;70:154;105:265;140:379;175:500;210:616;245:735;280:844";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(1);
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, DAYS_PIXELS, CATEGORY_ID, IS_LOCKED);
            }

            public static class TICKER_6 {
                public static final String ID = "6";
                public static final String NAME = "Cubes";
                public static final String DESIGNER = "Lena Varga";
                public static final String YEAR = "2012";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.ticker_6);
                public static final String RESOURCE_NAME = "ticker_6";
                public static final String DAYS_PIXELS = "0:0;35:64;70:163;105:268;140:374;175:489;210:591;245:705;280:821";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(1);
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, DAYS_PIXELS, CATEGORY_ID, IS_LOCKED);
            }

            public static class TICKER_7 {
                public static final String ID = "7";
                public static final String NAME = "Cupcake";
                public static final String DESIGNER = "Lena Varga";
                public static final String YEAR = "2012";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.ticker_7);
                public static final String RESOURCE_NAME = "ticker_7";
                public static final String DAYS_PIXELS = "0:0;35:52;70:137;105:243;140:357;175:477;210:594;245:717;280:836";
                public static final String CATEGORY_ID = String.valueOf(1);
                /**
                 * One of the three tickers with IS_LOCKED 0, matching the literal zeros at the
                 * same positions, 2, 7 and 12, among the markers.
                 */
                public static final String IS_LOCKED = String.valueOf(0);
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, DAYS_PIXELS, CATEGORY_ID, IS_LOCKED);
            }

            public static class TICKER_8 {
                public static final String ID = "8";
                public static final String NAME = "Scene";
                public static final String DESIGNER = "Lena Varga";
                public static final String YEAR = "2012";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.ticker_8);
                public static final String RESOURCE_NAME = "ticker_8";
                public static final String DAYS_PIXELS = "0:0;35:32;70:139;105:251;140:374;175:486;210:611;245:723;280:843";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(1);
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, DAYS_PIXELS, CATEGORY_ID, IS_LOCKED);
            }

            public static class TICKER_9 {
                public static final String ID = "9";
                public static final String NAME = "Fish";
                public static final String DESIGNER = "Lena Varga";
                public static final String YEAR = "2012";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.ticker_9);
                public static final String RESOURCE_NAME = "ticker_9";
                public static final String DAYS_PIXELS = "0:0;35:33;70:126;105:225;140:331;175:435;210:557;245:680;280:811";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(1);
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, DAYS_PIXELS, CATEGORY_ID, IS_LOCKED);
            }

            public static class TICKER_10 {
                public static final String ID = "10";
                public static final String NAME = "Flower";
                public static final String DESIGNER = "Lena Varga";
                public static final String YEAR = "2012";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.ticker_10);
                public static final String RESOURCE_NAME = "ticker_10";
                public static final String DAYS_PIXELS = "0:0;35:58;70:144;105:254;140:371;175:481;210:595;245:708;280:822";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(1);
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, DAYS_PIXELS, CATEGORY_ID, IS_LOCKED);
            }

            public static class TICKER_11 {
                public static final String ID = "11";
                public static final String NAME = "Math";
                public static final String DESIGNER = "Lena Varga";
                public static final String YEAR = "2012";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.ticker_11);
                public static final String RESOURCE_NAME = "ticker_11";
                public static final String DAYS_PIXELS = "0:0;35:33;70:137;105:252;140:368;175:485;210:604;245:725;280:842";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(1);
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, DAYS_PIXELS, CATEGORY_ID, IS_LOCKED);
            }

            public static class TICKER_12 {
                public static final String ID = "12";
                public static final String NAME = "Pink";
                public static final String DESIGNER = "Lena Varga";
                public static final String YEAR = "2012";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.ticker_12);
                public static final String RESOURCE_NAME = "ticker_12";
                public static final String DAYS_PIXELS = "0:0;35:56;70:145;105:250;140:360;175:472;210:586;245:706;280:810";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(0);
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, DAYS_PIXELS, CATEGORY_ID, IS_LOCKED);
            }

            public static class TICKER_13 {
                public static final String ID = "13";
                public static final String NAME = "Teddy";
                public static final String DESIGNER = "Lena Varga";
                public static final String YEAR = "2012";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.ticker_13);
                public static final String RESOURCE_NAME = "ticker_13";
                public static final String DAYS_PIXELS = "0:0;35:52;70:162;105:275;140:417;175:508;210:609;245:746;280:840";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(1);
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, DAYS_PIXELS, CATEGORY_ID, IS_LOCKED);
            }

            public static class TICKER_14 {
                public static final String ID = "14";
                public static final String NAME = "Toys";
                public static final String DESIGNER = "Oren Talbot";
                public static final String YEAR = "2013";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.ticker_14);
                public static final String RESOURCE_NAME = "ticker_14";
                /**
                 * This holder's second numbers rise in near-even steps of about 100, from 48 up to
                 * 849.
                 */
                public static final String DAYS_PIXELS = "0:48;35:151;70:251;105:348;140:452;175:551;210:650;245:752;280:849";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(1);
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, DAYS_PIXELS, CATEGORY_ID, IS_LOCKED);
            }

            public static class TICKER_15 {
                public static final String ID = "15";
                public static final String NAME = "Woman";
                public static final String DESIGNER = "Oren Talbot";
                public static final String YEAR = "2013";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.ticker_15);
                public static final String RESOURCE_NAME = "ticker_15";
                public static final String DAYS_PIXELS = "0:48;35:153;70:250;105:351;140:451;175:553;210:651;245:752;280:853";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(1);
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, DAYS_PIXELS, CATEGORY_ID, IS_LOCKED);
            }

            public static class TICKER_16 {
                public static final String ID = "16";
                public static final String NAME = "Jar";
                public static final String DESIGNER = "Lena Varga";
                public static final String YEAR = "2014";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.ticker_16);
                public static final String RESOURCE_NAME = "ticker_16";
                public static final String DAYS_PIXELS = "0:0;35:63;70:166;105:269;140:379;175:498;210:608;245:728;280:834";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(1);
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, DAYS_PIXELS, CATEGORY_ID, IS_LOCKED);
            }

            public static class TICKER_17 {
                public static final String ID = "17";
                public static final String NAME = "Moon";
                public static final String DESIGNER = "Lena Varga";
                public static final String YEAR = "2014";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.ticker_17);
                public static final String RESOURCE_NAME = "ticker_17";
                public static final String DAYS_PIXELS = "0:0;35:60;70:170;105:265;140:387;175:508;210:605;245:710;280:833";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(1);
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, DAYS_PIXELS, CATEGORY_ID, IS_LOCKED);
            }

            public static class TICKER_18 {
                public static final String ID = "18";
                public static final String NAME = "Knitting";
                public static final String DESIGNER = "Lena Varga";
                public static final String YEAR = "2014";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.ticker_18);
                public static final String RESOURCE_NAME = "ticker_18";
                public static final String DAYS_PIXELS = "0:0;35:58;70:172;105:292;140:416;175:529;210:644;245:758;280:847";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(1);
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, DAYS_PIXELS, CATEGORY_ID, IS_LOCKED);
            }

            public static class TICKER_19 {
                public static final String ID = "19";
                public static final String NAME = "Old paper";
                public static final String DESIGNER = "Lena Varga";
                public static final String YEAR = "2014";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.ticker_19);
                public static final String RESOURCE_NAME = "ticker_19";
                public static final String DAYS_PIXELS = "0:0;35:88;70:175;105:261;140:366;175:486;210:600;245:712;280:829";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(1);
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, DAYS_PIXELS, CATEGORY_ID, IS_LOCKED);
            }


            /**
             * Same layout as the earlier tickers. Only the literal text of its fields changes, not
             * the way INSERT_QUERY is built.
             */
            public static class TICKER_20 {
                public static final String ID = "20";
                public static final String NAME = "Blackboard";
                public static final String DESIGNER = "Lena Varga";
                public static final String YEAR = "2015";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.ticker_20);
                public static final String RESOURCE_NAME = "ticker_20";
                public static final String DAYS_PIXELS = "0:0;35:60;70:148;105:252;140:353;175:482;210:596;245:704;280:828";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(1);
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, DAYS_PIXELS, CATEGORY_ID, IS_LOCKED);
            }

            public static class TICKER_21 {
                public static final String ID = "21";
                public static final String NAME = "Circus";
                public static final String DESIGNER = "Lena Varga";
                public static final String YEAR = "2015";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.ticker_21);
                public static final String RESOURCE_NAME = "ticker_21";
                public static final String DAYS_PIXELS = "0:0;35:45;70:140;105:247;140:358;175:477;210:594;245:714;280:831";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(1);
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, DAYS_PIXELS, CATEGORY_ID, IS_LOCKED);
            }

            public static class TICKER_22 {
                public static final String ID = "22";
                public static final String NAME = "Spark";
                public static final String DESIGNER = "Lena Varga";
                public static final String YEAR = "2015";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.ticker_22);
                public static final String RESOURCE_NAME = "ticker_22";
                public static final String DAYS_PIXELS = "0:0;35:37;70:137;105:254;140:370;175:486;210:606;245:725;280:840";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(1);
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, DAYS_PIXELS, CATEGORY_ID, IS_LOCKED);
            }

            public static class TICKER_23 {
                public static final String ID = "23";
                public static final String NAME = "Lake";
                public static final String DESIGNER = "Lena Varga";
                public static final String YEAR = "2015";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.ticker_23);
                public static final String RESOURCE_NAME = "ticker_23";
                public static final String DAYS_PIXELS = "0:0;35:32;70:140;105:258;140:375;175:495;210:615;245:736;280:854";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(1);
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, DAYS_PIXELS, CATEGORY_ID, IS_LOCKED);
            }

            public static class TICKER_24 {
                public static final String ID = "24";
                public static final String NAME = "Retro";
                public static final String DESIGNER = "Lena Varga";
                public static final String YEAR = "2015";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.ticker_24);
                public static final String RESOURCE_NAME = "ticker_24";
                public static final String DAYS_PIXELS = "0:0;35:40;70:128;105:230;140:338;175:462;210:582;245:703;280:823";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(1);
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, DAYS_PIXELS, CATEGORY_ID, IS_LOCKED);
            }

            public static class TICKER_25 {
                public static final String ID = "25";
                public static final String NAME = "Orange";
                public static final String DESIGNER = "Lena Varga";
                public static final String YEAR = "2015";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.ticker_25);
                public static final String RESOURCE_NAME = "ticker_25";
                public static final String DAYS_PIXELS = "0:0;35:49;70:138;105:240;140:351;175:472;210:591;245:709;280:827";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(1);
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, DAYS_PIXELS, CATEGORY_ID, IS_LOCKED);
            }

            public static class TICKER_26 {
                public static final String ID = "26";
                public static final String NAME = "Wood";
                public static final String DESIGNER = "Lena Varga";
                public static final String YEAR = "2015";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.ticker_26);
                public static final String RESOURCE_NAME = "ticker_26";
                public static final String DAYS_PIXELS = "0:0;35:47;70:155;105:256;140:364;175:477;210:588;245:698;280:819";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(1);
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, DAYS_PIXELS, CATEGORY_ID, IS_LOCKED);
            }

            public static class TICKER_27 {
                public static final String ID = "27";
                /**
                 * Last ticker holder. Its ID and drawable both carry the number 27, the same
                 * pairing every ticker keeps by hand.
                 */
                public static final String NAME = "Pinkbow";
                public static final String DESIGNER = "Lena Varga";
                public static final String YEAR = "2015";
                public static final String RESOURCE_ID = String.valueOf(R.drawable.ticker_27);
                public static final String RESOURCE_NAME = "ticker_27";
                public static final String DAYS_PIXELS = "0:0;35:33;70:128;105:238;140:352;175:476;210:597;245:720;280:843";
                public static final String CATEGORY_ID = String.valueOf(1);
                public static final String IS_LOCKED = String.valueOf(1);
                public static final String INSERT_QUERY = getInsertItem(ID, NAME, DESIGNER, YEAR, RESOURCE_ID, RESOURCE_NAME, DAYS_PIXELS, CATEGORY_ID, IS_LOCKED);
            }
        }

        /**
         * Seeds a single SETTINGS row of fourteen values from the SETTING holder.
         */
        public static class SETTINGS {

            /**
             * Takes fourteen Strings in this order; four of them are quoted: dateFormat,
             * fullAppPrice, appVersion and the final facebookId. The other ten are spliced bare,
             * so each must be a number or other bare SQL value.
             */
            public static String getInsertItem(String INTERNAL_ID, String NOTIFICATIONS, String dateFormat, String isRated, String isShared, String isOtherAppInstalled, String isDemanded, String languageId, String fullAppPrice, String appVersion, String isNewVersionNotified, String lastNewsCode, String canCollectErrors, String facebookId) {
                // With the SETTING values this yields INSERT INTO SETTINGS VALUES(
                // 1,1,'dd-MMM-yyyy',0,0,0,0,1,'1.99','1.0',1,0,1, followed by the quoted last
                // value and ' )'. The price and version reach SQL as text literals, not numbers.
                String query = "INSERT INTO SETTINGS VALUES( " + INTERNAL_ID + "," + NOTIFICATIONS + "," + "'" + dateFormat + "'," + isRated + "," + isShared + "," + isOtherAppInstalled + "," + isDemanded + "," + languageId + "," + "'" + fullAppPrice + "'," + "'" + appVersion + "'" + "," + isNewVersionNotified + "," + lastNewsCode + "," + canCollectErrors + "," + "'" + facebookId + "'" + " )";
                return query;
            }

            /**
             * Defaults for the one settings row: flags are bare 0 or 1, and the date format,
             * price, version and last id are text.
             */
            public static class SETTING {
                public static final String INTENAL_ID = "1";
                public static final String NOTIFICATIONS = "1";
                /**
                 * The hyphens and letters pose no problem, because getInsertItem places this whole
                 * pattern inside one quoted literal.
                 */
                public static final String DATE_FORMAT = "dd-MMM-yyyy";
                public static final String IS_RATED = "0";
                public static final String IS_SHARED = "0";
                public static final String IS_OTHER_APP_INSTALLED = "0";
                public static final String IS_DEMANDED = "0";
                public static final String LANGUAGE_ID = "1";
                public static final String FULL_APP_PRICE = "1.99";
                public static final String APP_VERSION = "1.0";
                public static final String IS_NEW_VERSION_NOTIFIED = "1";
                public static final String LAST_NEWS_CODE = "0";
                public static final String CAN_COLLECT_ERRORS = "1";
                public static final String FACEBOOK_ID = "FACEBOOK_APP_ID_PLACEHOLDER";
                /**
                 * Passes the fourteen constants in parameter order. Every parameter is a String,
                 * so swapping two neighbours such as IS_RATED and IS_SHARED would still compile
                 * but would write each value into the other's column.
                 */
                public static final String INSERT_QUERY = getInsertItem(INTENAL_ID, NOTIFICATIONS, DATE_FORMAT, IS_RATED, IS_SHARED, IS_OTHER_APP_INSTALLED, IS_DEMANDED, LANGUAGE_ID, FULL_APP_PRICE, APP_VERSION, IS_NEW_VERSION_NOTIFIED, LAST_NEWS_CODE, CAN_COLLECT_ERRORS, FACEBOOK_ID);
            }

        }

        /**
         * The statement targets a table named STATUS; the group's own name does not appear in the
         * SQL.
         */
        public static class STATUSES {

            /**
             * Builds a six-value row: INTERNAL_ID, DAYS_USED and BOUGHT_TIMES go in bare, while
             * LOVED_TICKERS, LOVED_MARKERS and USED_PROMO_CODES are quoted as text.
             */
            public static String getInsertItem(String INTERNAL_ID, String DAYS_USED, String LOVED_TICKERS, String LOVED_MARKERS, String BOUGHT_TIMES, String USED_PROMO_CODES) {
                // With the STATUS defaults this traces to INSERT INTO STATUS VALUES(
                // 1,0,'','',0,'' ). The quotes keep all six positions filled, so the row still has
                // six values.
                String query = "INSERT INTO STATUS VALUES( " + INTERNAL_ID + "," + DAYS_USED + "," + "'" + LOVED_TICKERS + "'" + "," + "'" + LOVED_MARKERS + "'" + "," + BOUGHT_TIMES + "," + "'" + USED_PROMO_CODES + "'" + " )";
                return query;
            }

            /**
             * Starting values for the status row: counters at 0 and the three text fields with no
             * content.
             */
            public static class STATUS {
                public static final String INTERNAL_ID = "1";
                public static final String DAYS_USED = "0";
                public static final String LOVED_TICKERS = "";
                public static final String LOVED_MARKERS = "";
                public static final String BOUGHT_TIMES = "0";
                public static final String USED_PROMO_CODES = "";
                /**
                 * Split over two lines but built like every other holder, once at class
                 * initialization. Every input here is a literal, so field order does not change
                 * the string.
                 */
                public static final String INSERT_QUERY =
                        getInsertItem(INTERNAL_ID, DAYS_USED, LOVED_TICKERS, LOVED_MARKERS, BOUGHT_TIMES, USED_PROMO_CODES);
            }
        }
    }
}
