/*
 * Holds a user's survey answers; SDK serializes it to JSON and sends it as the survey form field.
 */
package com.sromku.sdk;

import java.util.ArrayList;
import java.util.List;

public class Survey {

	public int age;

	public List<Integer> question_1_options = new ArrayList<Integer>();

	public int question_2_option_1 = 0;
	public int question_2_option_2 = 0;
	public int question_2_option_3 = 0;

	public List<Integer> question_3_options = new ArrayList<Integer>();

	public List<Integer> question_4_options = new ArrayList<Integer>();
}
