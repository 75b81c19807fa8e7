/*
 * Holds the quantification settings that SilacQuanti reads. The getters copy, in list order, each
 * label's first amino-acid letter or its tag.
 */
package org.jalvifen.bprg;

import java.io.File;
import java.util.ArrayList;

public class SilacQuantiParam {
	double error;
	File paFolder;
	String paFilter;
	ArrayList<PeptideLabel> data;
	boolean findIntermPeaks;
	int findEchoPeaks;
	
	public char[] getAALabels() {
		char[] tmp = new char[data.size()];
		int i = 0;
		for (PeptideLabel p : data) {
			tmp[i] = p.aminoacid.charAt(0);
			i++;
		}
		return tmp;
	}

	public String[] getTagLabels() {
		String[] tmp = new String[data.size()];
		int i = 0;
		for (PeptideLabel p : data) {
			tmp[i] = p.label;
			i++;
		}
		return tmp;
	}

}
