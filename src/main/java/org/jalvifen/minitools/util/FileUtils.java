package org.jalvifen.minitools.util;

import java.awt.GridBagConstraints;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;

import javax.swing.ImageIcon;

public class FileUtils {

    public static final String ALDENTE_PROJECT_EXTENSION = "prj";

    private FileUtils() {
        super();
    }

    /*
         * This will search the resources and find the required image. If not
         * found it will simply return null.
         */
    public static ImageIcon findImage(String imageFileName) {
        ImageIcon image = null;
        // The same two-step lookup as findImagePath: class-relative first, then the system class
        // loader.
        URL imageURL = FileUtils.class.getResource("../../../../../../resources/images/" + imageFileName);
        if (imageURL == null)
            imageURL = ClassLoader.getSystemClassLoader().getResource("images/" + imageFileName);
        if (imageURL != null)
            image = new ImageIcon(Toolkit.getDefaultToolkit().getImage(imageURL));
        return image;
    }

    public static URL findImagePath(String imageName) {
        URL imageURL = FileUtils.class.getResource("../../../../../../resources/images/" + imageName);
        if (imageURL == null)
            imageURL = ClassLoader.getSystemClassLoader().getResource("images/" + imageName);
        return imageURL;
    }

    private static InputStream findFileAsStreamNotInJar(String filename) {
        // The class-relative path is tried first, then the system class loader's "data/" root.
        InputStream inputStream = FileUtils.class.getResourceAsStream("../../data/" + filename);
        if (inputStream == null)
            inputStream = ClassLoader.getSystemClassLoader().getResourceAsStream(
                    "data/" + filename);
        return inputStream;
    }

    /*
         * This will search the resources and find the required file. If not
         * found it will simply return null. Note if the application is run
         * inside a jar then this will not get the file from within in the jar
         * but rather will get it by searching in the directory where the jar is
         * located. This is used for getting access to data files which the user
         * may want to change. As long as they put the files into a the data
         * folder which is in the same folder as the application jar then it
         * this will find the files.
         */
    public static InputStream findFileAsStream(String filename) {
        // The location of a known bundled image shows whether the program runs from a jar. The
        // image must be resolvable, or this line fails.
        String imageName = FileUtils.findImagePath("OpenDir16.gif").toExternalForm();
        if (!imageName.startsWith("jar:file:")) {
            return findFileAsStreamNotInJar(filename);

        } else {
            // Dropping "jar:file:" leaves the URL path, e.g. "/app/lib/x.jar!/images/OpenDir16.gif",
            // whose first slash is the root on a Unix-like system. On Windows the slash before the
            // drive goes too: "jar:file:/C:/app/lib/x.jar!/..." becomes "C:/app/lib/x.jar!/...".
            String dirName = imageName.substring(File.separatorChar == '\\' ? 10 : 9);
            StringBuffer sb = new StringBuffer(dirName);
            // Spaces in the jar's path come back URL-encoded as "%20" and must be turned back into
            // spaces before the path is used as a file name.
            while (sb.toString().indexOf("%20") != -1) {
                int i = sb.toString().indexOf("%20");
                sb.replace(i, i + 3, " ");
            }
            dirName = sb.toString();
            // The "!" separates the jar path from the entry inside it. If there is no "!", the
            // whole string is kept.
            int index = dirName.indexOf("!");
            if (index == -1) {
                index = dirName.length();
            }
            // got the filename with full path
            dirName = dirName.substring(0, index);

            // strip away the file name which will give the jar directory
            dirName = dirName.substring(0, dirName.lastIndexOf('/'));
            // strip off the next directory to get the directory above the jar
            index = dirName.lastIndexOf('/');
            // Keeping the trailing slash lets "data" be appended directly. Continuing the example,
            // this gives "C:/app/", and the final path is "C:/app/data" + separator + filename.
            dirName = dirName.substring(0, index + 1);
            // now add on the data dir path
            dirName += "data";
            dirName += File.separatorChar + filename;
            FileInputStream stream = null;
            try {
                stream = new FileInputStream(new File(dirName));
            } catch (FileNotFoundException e) {
                // A missing data file is reported here and turned into a null return below, the
                // same result as the non-jar lookup.
                e.printStackTrace();
            }
            if (stream == null) {
                return null;
            }
            return new BufferedInputStream(stream);
        }
    }

    /**
     * Determine if the application is running from within in a jar or not.
     * @return true if it is running from within a jar false if not.
     */
    public static boolean isInJar() {
        String imageName = FileUtils.findImagePath("OpenDir16.gif").toExternalForm();
        return imageName.startsWith("jar:file:");

    }

    /*
         * Get the extension of a file.
         */
    public static String getExtension(File f) {
        String ext = null;
        String s = f.getName();
        int i = s.lastIndexOf('.');

        // Requiring i > 0 gives null for names that start with a dot, and the upper bound gives
        // null for names ending in a dot. For example, "Run.PRJ" gives "prj", so results compare
        // against ALDENTE_PROJECT_EXTENSION in lower case.
        if (i > 0 && i < s.length() - 1) {
            ext = s.substring(i + 1).toLowerCase();
        }
        return ext;
    }

    /*
         * Method used to set the constraints for the GridBagLayout. This is to
         * save some work adding components to GridbagLayout.
         */
    public static void addConstraints(GridBagConstraints constraints, int gridx, int gridy,
            int gridwidth, int gridheight, double weightx, double weighty, int ipadx, int ipady,
            int fill, int anchor) {

        constraints.gridx = gridx;
        constraints.gridy = gridy;
        constraints.gridwidth = gridwidth;
        constraints.gridheight = gridheight;
        constraints.weightx = weightx;
        constraints.weighty = weighty;
        constraints.fill = fill;
        constraints.anchor = anchor;
        constraints.ipadx = ipadx;
        constraints.ipady = ipady;
    }

}
