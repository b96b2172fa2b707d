/*
 * Maps each ticker pattern to its angle-bracketed token text, and looks a pattern up from that
 * text.
 */
package com.rendalio.tickers.patterns;

/*
 *This enum holds tickers patterns and the way they are translated
 */
public enum PatternsEnum {
    PASSED_DAYS("<passed days>"),
    PASSED_WEEKS_DAYS("<passed weeks and days>"),
    DAYS_TO_GO("<days to go>"),
    WEEKS_DAYS_TO_GO("<weeks and days to go>"),
    DUE_DATE("<due date>"),
    SMILEY ("<smiley>");

    private String pattern;

    private PatternsEnum(String pattern){ 
        this.pattern = pattern;
    }

    public String value(){ 
        return pattern; 
    }

    /**
     * Exact, case-sensitive linear match over all constants that returns null when nothing
     * matches, so callers must add the brackets: "<smiley>" gives SMILEY but "smiley" gives null;
     * a null argument throws NullPointerException.
     */
    public static PatternsEnum fromValue(String pattern){ 
        for (PatternsEnum value : values()) {
            if (pattern.equals(value.pattern)){ 
                return value;
            }
        }
        return null;
    }
}
