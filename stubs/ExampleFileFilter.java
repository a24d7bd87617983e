/*
 * Stand-in for ExampleFileFilter, the file filter of the Swing demos, which no registry serves.
 * It lists folders and the files whose extension was added with addExtension.
 */
import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

public class ExampleFileFilter extends FileFilter {

    protected Vector<String> extensions=new Vector<String>();

    /** Accept the files ending in "." followed by <I>extension</I>, in any case */
    public void addExtension(String extension) {
        extensions.addElement(extension.toLowerCase());
    }

    /**
     * Null throws here; the demo filter answers false.
     */
    public boolean accept(File f) {
        String name=f.getName().toLowerCase();
        int dot=name.lastIndexOf('.');
        return f.isDirectory() || (dot!=-1 && extensions.contains(name.substring(dot+1)));
    }

    public String getDescription() {
        return "*."+String.join(", *.",extensions);
    }
}
