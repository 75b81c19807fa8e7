package org.jalvifen.bprg;

import java.util.Arrays;
import java.util.HashMap;

import jxl.Cell;
import jxl.NumberCell;

/**
 * Contains all info relative to a peptide : description, sequence...
 */
public class PhenyxSILACPeptide {
    private String proteinName;
    private String peptideString;
    private double peptideMass;
    private String modifications;
    private String description; //"<SM C017,.85,1@8473.850,8473.710,8473.850,718.964083,foo,bar>, Modif={13C_K} (PEPTIDE STRING)
                                // PEPTIDE STRING code:
                                // Rule: e.g.  Q~PEPTIK (P=MOD) =>use "#Q" in cell C3 (see below)
                                //Le code " Q~PEPTIK " aurait donné "Q#PEPTIK"
                                //Le code " Q~pEPTIK " aurait donné "Q*PEPTIK"
                                //Le code " pQ~pEPTIK " aurait donné "Q*PEPTIK" et stocké en C4
                                //Le code " pQ~PEPTIK " aurait donné "Q#PEPTIK" et stocké en C5
                                //Infos modifs code: " Q~PEPTIK (P=MOD) " pour " Q#PEPTIK "
                                //Infos electro-run code: pour le spot " C039 "

    public PhenyxSILACPeptide(final Cell[] cells) {
        this.proteinName = cells[1].getContents();
        this.peptideString = cells[2].getContents();
        // Column 7 must be a numeric cell, otherwise the cast throws. Columns 1, 2, 8 and 9 are
        // read as text.
        this.peptideMass = ((NumberCell)cells[7]).getValue();
        this.modifications = cells[8].getContents();
        this.description = cells[9].getContents();
    }

    /**
     * Returns true if the modification is present in the peptide.
     */
    public boolean isLabeledWith(final String modification) {
       // This is a substring test, so a label contained in a longer modification name also counts
       // as present.
       return this.modifications.indexOf(modification) != -1;
    }

    /**
     * Returns an array of boolean with true if one of the modification is present in the peptide.
     */
    public boolean[] isLabeledWith(final String[] modifications) {
        boolean[] labelled = new boolean[modifications.length];
        int k = 0;
        for (String modification : modifications) {
           labelled[k++] = this.modifications.indexOf(modification) != -1;
        }
        return labelled;
     }

    /**
     * Get the total number of aminoacids present in the peptide, whatever they are.
     *
     * @param aminoacids : array of aminoacids to count
     */
    public int getAACount(final char[] aminoacids) {
        // Repeated letters in the argument are counted once per repeat. For example, {'K','K'} on
        // "KAK" gives 4.
        int res = 0;
        for (int i=0; i<aminoacids.length; i++) {
            char aa = aminoacids[i];
            for (int j=0; j < this.peptideString.length(); j++) {
                 if (this.peptideString.charAt(j) == aa) {
                      res++;
                 }
            }
        }
        return res;
     }

    /**
     * Get the number of each aminoacids present in the peptide.
     *
     * @param aminoacids : array of aminoacids to count
     */
    public int[] getAACounts(final char[] aminoacids) {
        int[] res = new int[aminoacids.length];
        Arrays.fill(res, 0);
        for (int i=0; i<aminoacids.length; i++) {
            char aa = aminoacids[i];
            for (int j=0; j < this.peptideString.length(); j++) {
                 if (this.peptideString.charAt(j) == aa) {
                      res[i]++;
                 }
            }
        }
        return res;
     }

    /**
     * Count how many kinds of the given aminoacids are present in the peptide.
     * @return the number of aminoacids of the list present at least once.
     */
    public int getAAPresent(final char[] aminoacids) {
       int res = 0;
       for (int i=0; i<aminoacids.length; i++) {
           // Counts distinct kinds, not occurrences. For example, {'K','R'} on "KKA" gives 1.
           if (this.peptideString.contains(aminoacids[i] + "")) {
               res++;
           }
       }
       return res;
    }

    /**
     * Returns the spectrum ID linked to this peptide
     */
    public String getSpectrumId() {
        // Skips the 4-character "<SM " prefix up to the first comma. For "<SM C017,..." this gives
        // "C017". It throws if there is no comma or the comma sits before index 4.
        return description.substring(4, description.indexOf(','));
    }

    /**
     * Returns the spectrum label containing the spectrum ID linked to this peptide
     * @return a string like <SM C017
     */
    public String getSpectrumLabel() {
        return description.substring(0, description.indexOf(','));
    }

    /**
     * Get the modifications except the given one.
     */
    public Iterable<String> getModifsExcept(final String label) {
        HashMap<String,Boolean> mods = new HashMap<String,Boolean>();
        // Modifications are colon-separated. Duplicates collapse to one entry because of the map
        // keys, iteration order is unspecified, and the empty entry from a blank string is
        // removed.
        String[] array = this.modifications.split(":");
        for (String str : array) {
            mods.put(str, true);
        }
        mods.remove(label);
        mods.remove("");
        return mods.keySet();
     }

    /**
     * Get the modifications except the ones given as string.
     */
    public Iterable<String> getModifsExcept(final String[] labels) {
        HashMap<String,Boolean> mods = new HashMap<String,Boolean>();
        String[] array = this.modifications.split(":");
        for (String str : array) {
            mods.put(str, true);
        }
        for (String label : labels) {
            mods.remove(label);
        }
        mods.remove("");
        return mods.keySet();
     }

    /**
     * Return the peptide line description as one string
     */
    public String getDescription() {
        return description;
    }

    /**
     * Return the computed mass of the peptide.
     */
    public double getPeptideMass() {
        return peptideMass;
    }

    /**
     * Return the sequence.
     */
    public String getPeptideString() {
        return peptideString;
    }

    /**
     * Return the protein name or ID.
     */
    public String getProteinName() {
        return proteinName;
    }
}
