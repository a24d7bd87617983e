/**
 * A digital Analyser to monitor the 18 pins of the PIC
 */
public class DigitalAnalyserCircuit extends PICDebugger {
    
    public DigitalAnalyserCircuit() {
        // deb is the debugger built by PICDebugger, so the analyser watches the same PIC being
        // debugged.
        PIC pic=deb.getPIC();
        DigitalComponentUI dui=new DigitalComponentUI("Digital Analyser");
        DigitalAnalyser da=new DigitalAnalyser(18,dui);
        // Pin i of the analyser is tied to pin i of the PIC, for pins 1 to 18.
        for(int i=1;i<=18;i++)
            da.connectPin(i,pic,i,false);
    }
    
    public static void main(String args[]) {
        new DigitalAnalyserCircuit();
    }
    
}
