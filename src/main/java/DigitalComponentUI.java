import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Class to display informations about a DigitalComponent.
 */
public class DigitalComponentUI extends JFrame{

    protected JTextArea ta;
    protected JScrollPane sp;

    /** Create a digital component UI whose name is <I>name</I> */    
    public DigitalComponentUI(String name) {
        super();
        // Fixed size; the scroll pane is held at 200 by 100 pixels.
        setResizable(false);
        setTitle(name);
        Container c=getContentPane();
        c.setLayout(new FlowLayout());
        sp=new JScrollPane();
        sp.setPreferredSize(new Dimension(200,100));
        sp.setMinimumSize(new Dimension(200,100));
        sp.setMaximumSize(new Dimension(200,100));
        c.add(sp);
        ta=new JTextArea();
        ta.setEditable(false);
        // Monospaced font so the lines of pin states line up in columns.
        ta.setFont(new Font("Monospaced",Font.PLAIN,12));
        sp.setViewportView(ta);
        pack();
        // The frame becomes visible as soon as it is built.
        show();
    }
    
    /**
     * Refresh the contents of the pins of the component with <I>txt</I>
     */
    public void refresh(String txt) {
        // Replaces the whole text; callers pass the full state each time.
        ta.setText(txt);
    }
    
}
