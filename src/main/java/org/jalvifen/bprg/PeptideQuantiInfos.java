/*
 * Quantifies one peptide from a SILAC peak list. collectInfos picks the single-label or
 * multi-label path from the number of labels in the parameters. That path derives expected light
 * and heavy masses from the peptide mass and label shifts, loads the peak list whose file name
 * matches the spectrum ID, and lets findPA scan it for peaks within the error tolerance. Every
 * result lands in fields that the getters read afterwards, so collectInfos must run first.
 * quantiParams is kept in a field because findPA and loadFile read it, and getSumLightForms and
 * getSumHeavyForms turn the found areas into the two totals.
 */
package org.jalvifen.bprg;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Class containing all infos obtained when executing the silac quantitation of a PhenyxSILACPeptide.
 */
public class PeptideQuantiInfos {

    private static Logger log = Logger.getLogger(PeptideQuantiInfos.class);

    private String proteinName;
    private String peptideString;
    private int labeledAANumber;
    private String form;
    /**
     * A slash-separated summary of the spectrum label, the other modifications and the found
     * masses, or a file-not-found message. It stays null when the multi-label path skips the
     * peptide.
     */
    private String masses;
    /**
     * Zero means no light peak was found, and the summary prints it as "?". The same holds for
     * heavyMass and for each intermediate mass.
     */
    private double lightMass;
    private double c12Areas;
    private double heavyMass;
    private double[] c13Areas;        // Areas for the heavy mass and its -1Da and -2Da echo peaks
    /**
     * Filled only when intermediate peaks are searched and a heavy peak was found. Index 0 holds
     * the form with the most labelled residues.
     */
    private double[] intermMasses;
    /**
     * One row per intermediate form, in the same order as intermMasses, holding its main, -1Da and
     * -2Da areas. Entries not found stay 0.
     */
    private double[][] intermAreas;
    private SilacQuantiParam quantiParams;
    /**
     * Starts true and is cleared only when no peak list could be loaded.
     */
    private boolean fileFound;

    /**
     * Constructor.
     */
    public PeptideQuantiInfos () {
        this.c12Areas = 0.0;
        this.c13Areas = new double[3];
        this.fileFound = true;
   }

    /**
     * This method fills the object attributes.
     *
     * @param peptide   the peptide to collect infos from.
     */
    public void collectInfos(final PhenyxSILACPeptide peptide, final SilacQuantiParam quantiParams) {
        this.quantiParams = quantiParams;
        // Exactly one configured label takes the single-label path, and any other count goes to
        // the multi-label path.
        if (this.quantiParams.data.size() == 1) {
            collectInfos1Label(peptide, this.quantiParams.data.get(0));
        } else {
            collectInfosMultiLabels(peptide, quantiParams);
        }
    }

    /**
     * Method using a unique label for SILAC. Standard Leu labelling can be set here.
     */
    private void collectInfos1Label(final PhenyxSILACPeptide peptide, PeptideLabel param) {
        this.proteinName = peptide.getProteinName();
        this.peptideString = peptide.getPeptideString();
        // Only the first character of the label's amino acid string is counted.
        this.labeledAANumber = peptide.getAACount(new char[]{param.aminoacid.charAt(0)});

        double peptideMass = peptide.getPeptideMass();
        boolean labelPresent = peptide.isLabeledWith(param.label);
        // If the peptide already carries the label, its mass is the heavy one and the light mass
        // is derived downward; otherwise the reverse. For example, with mass 1000, two labelled
        // Leu and shift 6, a labelled peptide gives light 988 and heavy 1000, and an unlabelled
        // one gives light 1000 and heavy 1012.
        double expectedLightMass = labelPresent ? peptideMass - (this.labeledAANumber * param.shift) : peptideMass;
        double expectedHeavyMass = labelPresent ? peptideMass : peptideMass + (this.labeledAANumber * param.shift);
        this.form = labelPresent ? param.label : "Normal";

        String peakListName = peptide.getSpectrumId();
        // This is null when no matching file exists or reading it failed.
        double[][] pa = this.loadFile(peakListName);

        if (pa == null) {
            this.masses = "Label: " + peakListName + " : file not found.";
            this.fileFound = false;
        } else {
            //Look for peptide masses in the peaklist
            this.findPA(pa, expectedLightMass, expectedHeavyMass, this.labeledAANumber);

            String res = peptide.getSpectrumLabel() +
                    this.getModifsAsStrExceptLabel(peptide, param.label);
            // Each mass follows a "/", and one not found (0) prints as "?", for example "<SM
            // C017/988.0/?".
            res += "/" + (this.lightMass == 0 ? "?" : (this.lightMass + ""));
            res += "/" + (this.heavyMass == 0 ? "?" : (this.heavyMass + ""));
            // Intermediate masses print from the most labelled form down to the form with a single
            // labelled residue, because findPA stores them in reverse.
            if (this.intermMasses != null) {
                for (int i = 0; i < this.intermMasses.length; i++) {
                    res += "/" + (this.intermMasses[i] == 0 ? "?" : (this.intermMasses[i] + ""));
                }
            }
            this.masses = res;
        }

    }

    /**
     * Method using multiple labels.
     */
    private void collectInfosMultiLabels(final PhenyxSILACPeptide peptide, final SilacQuantiParam quantiParams) {

        // Counts how many of the label amino acids occur at least once, not how many residues
        // there are.
        int nbAA = peptide.getAAPresent(quantiParams.getAALabels());
        if (nbAA == 0) {
            // With no labelled amino acid present, nothing is collected and every field keeps its
            // initial value.
            return;
        } else if (nbAA == 1) {
            int[] nbAAPerLabel = peptide.getAACounts(quantiParams.getAALabels());
            int k=0;
            // With exactly one amino acid kind present, this stops at the first label whose amino
            // acid occurs, and that label goes through the single-label path.
            while (k<nbAAPerLabel.length && nbAAPerLabel[k] == 0) {
                k++;
            }
            collectInfos1Label(peptide, quantiParams.data.get(k));
        } else { // nbAA >= 2
            // peptides labelled with only some of the tags are skipped
            boolean[] labelPresent = peptide.isLabeledWith(quantiParams.getTagLabels());
            // The check works on the array's text: "[true, false]" contains both words, so the
            // peptide is skipped. Arrays that are all true or all false go on.
            String test = Arrays.toString(labelPresent);
            if (test.contains("true") && test.contains("false")) {
                return;
            }

            double peptideMass = peptide.getPeptideMass();
            this.proteinName = peptide.getProteinName();
            this.peptideString = peptide.getPeptideString();
            // The residue count is summed over all label amino acids, and findPA later uses it to
            // size the echo and intermediate search.
            this.labeledAANumber = peptide.getAACount(quantiParams.getAALabels());

            int[] nbAAPerLabelPresent = peptide.getAACounts(quantiParams.getAALabels());
            double toAdd = 0.0;
            int i = 0;
            // Pairs each label with the count at the same index of the amino acid list. For
            // example, shifts 6 and 8 with one L and two K give 6 + 16 = 22.
            for (PeptideLabel data : quantiParams.data) {
                toAdd += data.shift * nbAAPerLabelPresent[i++];
            }
            double expectedLightMass;
            double expectedHeavyMass;

            // Compares against a fresh all-false array, so noLabelPresent is true only when no tag
            // is present.
            boolean noLabelPresent = Arrays.equals(labelPresent, new boolean[labelPresent.length]);
            if (noLabelPresent) { // No label present
                this.form = "Normal";
                expectedLightMass = peptideMass;
                expectedHeavyMass = peptideMass + toAdd;
            } else {
                // The form names every tag at once, in Arrays.toString style.
                this.form = Arrays.toString(quantiParams.getTagLabels());
                expectedLightMass = peptideMass - toAdd;
                expectedHeavyMass = peptideMass;
            }

            String peakListName = peptide.getSpectrumId();
            double[][] pa = this.loadFile(peakListName);

            if (pa == null) {
                this.masses = "Label: " + peakListName + " : file not found.";
                this.fileFound = false;
            } else {
                //Look for peptide masses in the peaklist
                this.findPA(pa, expectedLightMass, expectedHeavyMass, this.labeledAANumber);

                String res = peptide.getSpectrumLabel() +
                        this.getModifsAsStrExceptLabel(peptide, quantiParams.getTagLabels());
                res += "/" + (this.lightMass == 0 ? "?" : (this.lightMass + ""));
                // Unlike the single-label path, no intermediate masses are appended here.
                this.masses = res + "/" + (this.heavyMass == 0 ? "?" : (this.heavyMass + ""));
            }
        }
    }

    /**
     * Joins the remaining modification names after one leading "/" with no separator, or returns
     * "" when none remain. The order follows HashMap iteration, so with more than one name it is
     * not fixed.
     */
    private String getModifsAsStrExceptLabel(PhenyxSILACPeptide peptide, String label) {
        String res = "/";
        Iterator<String> iter = peptide.getModifsExcept(label).iterator();
        boolean notEmpty = false;
        while (iter.hasNext()) {
            res += iter.next();
            notEmpty = true;
        }
        return notEmpty ? res : "";
    }

    private String getModifsAsStrExceptLabel(PhenyxSILACPeptide peptide, String[] labels) {
        String res = "/";
        Iterator<String> iter = peptide.getModifsExcept(labels).iterator();
        boolean notEmpty = false;
        while (iter.hasNext()) {
            res += iter.next();
            notEmpty = true;
        }
        return notEmpty ? res : "";
    }

    /**
     * Fills lightMass, heavyMass, c13Areas and the intermediate arrays from pa, whose rows are
     * {mass, area}, searched in list order. A peak matches when it lies within error of the
     * expected mass; for example, expected 988 with error 0.5 accepts 987.5 to 988.5. Fields whose
     * peak is not found keep their earlier values.
     */
    private void findPA(final double[][] pa, final double expectedLightMass,
                        final double expectedHeavyMass, final int labeledAACount) {
        // looking for masses and peak areas
        log.debug("Trying to find masses " + expectedLightMass + " and " + expectedHeavyMass);
        int i = 0;
        while (i < pa.length) {
            // Takes the first peak in the tolerance window, not the closest one. The light bounds
            // are inclusive, as are the heavy bounds below.
            if (expectedLightMass - this.quantiParams.error <= pa[i][0]
                    && pa[i][0] <= expectedLightMass + this.quantiParams.error) {
                this.lightMass = pa[i][0];
                this.c12Areas = pa[i][1];
                log.debug("Found mass C12 : " + this.lightMass + " and pa : " + this.c12Areas);
                break;
            }
            i++;
        }
        // A found light peak leaves i at its row, so the heavy scan starts there and skips the
        // earlier rows; otherwise the scan starts from row 0.
        if (i >= pa.length) {
            i = 0; // light mass not found... trying to find heavy mass starting from beginning
        }

        int j = i;
        boolean hasLabelledMass = false;
        while (j < pa.length) {
            if (expectedHeavyMass - this.quantiParams.error <= pa[j][0]
                    && pa[j][0] <= expectedHeavyMass + this.quantiParams.error) {
                this.heavyMass = pa[j][0];
                this.c13Areas[0] = pa[j][1];
                hasLabelledMass = true;
                log.debug("Found mass C13 : " + this.heavyMass + " and pa : " + this.c13Areas[0]);

                if (labeledAACount == 1) {
                    // Reaching this branch means at least one labelled residue, so slots for
                    // absent extra residues get -1, which getSumHeavyForms leaves out.
                    this.c13Areas[1] = -1; // fill in with default value if no 2nd AA is present
                    this.c13Areas[2] = -1; // and the 3rd
                }
                if (labeledAACount == 2) {
                    this.c13Areas[2] = -1;
                }


                // Echo peaks are looked for only in the one or two rows directly before the heavy
                // peak. The -2Da echo is checked only when the -1Da echo matched, findEchoPeaks is
                // 2 and there are at least three labelled residues.
                if (this.quantiParams.findEchoPeaks >= 1) {
                    if (labeledAACount > 1) {
                        // The j > 0 test keeps the look-back inside the array when the heavy peak
                        // is the first row.
                        if (j > 0 && expectedHeavyMass - 1 - this.quantiParams.error <= pa[j - 1][0]
                                && pa[j - 1][0] <= expectedHeavyMass - 1 + this.quantiParams.error) {
                            this.c13Areas[1] = pa[j - 1][1];
                            log.debug("Found pa for mass C13-1Da : " + this.c13Areas[1]);
                            if (this.quantiParams.findEchoPeaks == 2) {
                                if (labeledAACount > 2) {
                                    if (j > 1 && expectedHeavyMass - 2 - this.quantiParams.error <= pa[j - 2][0]
                                            && pa[j - 2][0] <= expectedHeavyMass - 2 + this.quantiParams.error) {
                                        this.c13Areas[2] = pa[j - 2][1];
                                        log.debug("Found pa for mass C13-2Da : " + this.c13Areas[2]);
                                    }
                                }
                            }
                        }
                    }
                }

                break;
            }
            j++;
        }

        // now interm labelled
        if (this.quantiParams.findIntermPeaks && hasLabelledMass) {
            // n labelled residues give n - 1 partly labelled forms; for example, n = 3 gives
            // expected masses of light + shift and light + 2 * shift.
            this.intermMasses = new double[labeledAACount - 1];
            this.intermAreas = new double[labeledAACount - 1][3];
            for (int k = 1; k < labeledAACount; k++) {
                // Every step uses the first label's shift, on the multi-label path as well.
                double expectedMz = expectedLightMass + k * this.quantiParams.data.get(0).shift;
                // The scan goes on from the form found before (the masses ascend); a form not
                // found leaves the start where it was for the next one.
                int from = i;
                while (i < pa.length) {
                    if (expectedMz - this.quantiParams.error <= pa[i][0]
                            && pa[i][0] <= expectedMz + this.quantiParams.error) {
                        // Form k goes to slot length - k, so the form with one labelled residue
                        // sits last.
                        this.intermMasses[this.intermMasses.length - k] = pa[i][0];
                        this.intermAreas[this.intermAreas.length - k][0] = pa[i][1];
                        log.debug("Found mass " + expectedMz + " : " + this.intermMasses[this.intermMasses.length - k] + " and pa : " + this.intermAreas[this.intermAreas.length - k][0]);
                        if (this.quantiParams.findEchoPeaks >= 1) {
                            if (i > 0 && expectedMz - 1 - this.quantiParams.error <= pa[i - 1][0]
                                    && pa[i - 1][0] <= expectedMz - 1 + this.quantiParams.error) {
                                this.intermAreas[this.intermAreas.length - k][1] = pa[i - 1][1];
                                log.debug("Found pa for mass " + expectedMz + "-1Da : " + this.intermAreas[this.intermAreas.length - k][1]);
                                if (this.quantiParams.findEchoPeaks == 2) {
                                    if (i > 1 && expectedMz - 2 - this.quantiParams.error <= pa[i - 2][0]
                                            && pa[i - 2][0] <= expectedMz - 2 + this.quantiParams.error) {
                                        this.intermAreas[this.intermAreas.length - k][2] = pa[i - 2][1];
                                        log.debug("Found pa for mass " + expectedMz + "-2Da : " + this.intermAreas[this.intermAreas.length - k][2]);
                                    }
                                }
                            }
                        }
                        break;
                    }
                    i++;
                }
                if (i >= pa.length) {
                    i = from;
                }
            }
        }
    }

    /**
     * Returns {mass, area} rows from the first entry of paFolder whose name starts with paFilter,
     * the spectrum ID and "_". For example, filter "pa_" and ID "C017" match "pa_C017_x" but not
     * "pa_C0170_x". It returns null when the folder is not a directory or nothing matches.
     */
    private double[][] loadFile(final String peakListName) {

        log.debug("Loading label " + peakListName + " in folder " + this.quantiParams.paFolder +
                " with file filter " + this.quantiParams.paFilter);
        double[][] res = null;

        if (this.quantiParams.paFolder.isDirectory()) {
            File[] filelist = this.quantiParams.paFolder.listFiles();
            // listFiles gives no set order, so when several files match, which one is taken is not
            // fixed.
            int i = 0;
            while (i < filelist.length && !filelist[i].getName().startsWith(this.quantiParams.paFilter + peakListName + '_')) {
                i++;
            }

            if (i != filelist.length) {
                File curFile = filelist[i];
                log.debug("Found file " + curFile);
                try (BufferedReader inBR = new BufferedReader(new FileReader(curFile))) {
                    // The first line is a header, and blank lines after it are dropped. Every
                    // other line must hold a tab-separated mass and area; for example,
                    // "988.5\t1200" gives {988.5, 1200.0}.
                    inBR.readLine(); // skip header
                    String s = "";
                    ArrayList<String> gauss = new ArrayList<String>();
                    while ((s = inBR.readLine()) != null) {
                        if (s.length() != 0) {
                            gauss.add(s);
                        }
                    }
                    gauss.trimToSize();
                    res = new double[gauss.size()][2];
                    int i2 = 0;
                    for (String peak : gauss) {
                        String[] splits = peak.split("\t");
                        res[i2][0] = new Double(splits[0]).doubleValue();
                        res[i2++][1] = new Double(splits[1]).doubleValue();
                    }
                } catch (FileNotFoundException e) {
                    // Read errors are only printed. res is assigned only after every line has been
                    // read, so a failing read leaves it null, which callers treat as file not
                    // found.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return res;
    }

    /**
     * This is just the one light peak area, and it is 0 when none was found.
     */
    public double getSumLightForms() {
        return this.c12Areas;
    }

    public double getSumHeavyForms() {
        // Sums the heavy peak, its echo peaks and any intermediate forms. The -1 placeholders are
        // left out of this total.
        double res = Math.max(0, this.c13Areas[0]) + Math.max(0, this.c13Areas[1]) + Math.max(0, this.c13Areas[2]);
        // Intermediate areas are added as they are, and slots not found hold 0.
        if (this.intermAreas != null) {
            for (int j = 0; j < this.intermAreas.length; j++) {
                res += this.intermAreas[j][0] + this.intermAreas[j][1] + this.intermAreas[j][2];
            }
        }
        return res;
    }

    public String getMasses() {
        return this.masses;
    }

    public String getForm() {
        return this.form;
    }

    public int getLabeledAANumber() {
        return this.labeledAANumber;
    }

    public String getPeptideString() {
        return this.peptideString;
    }

    public String getProteinName() {
        return this.proteinName;
    }

    public double getC12Areas() {
        return this.c12Areas;
    }

    /**
     * Returns the live array, so changes made through it alter this object's results.
     */
    public double[] getC13Areas() {
        return this.c13Areas;
    }

    public double getHeavyMass() {
        return this.heavyMass;
    }

    public double[][] getIntermAreas() {
        return this.intermAreas;
    }

    public double[] getIntermMasses() {
        return this.intermMasses;
    }

    public double getLightMass() {
        return this.lightMass;
    }

    public boolean isFileFound() {
        return this.fileFound;
    }
}
