/**
 * Class to create a Digital Analyser Component given a number of pins to monitor
 */
public class DigitalAnalyser extends DigitalComponent_std implements DigitalComponent {
 
    /**
     * Passes the pin count straight to the base class, which allocates that many pin slots,
     * numbered from 1; output goes to standard output when no UI is given.
     */
    public DigitalAnalyser(int n) {
        super(n);
    }
    
    public DigitalAnalyser(int n,DigitalComponentUI dui) {
        super(n,dui);
    }

    /**
     * The display is redrawn even when the base class refuses the pin (number too large or already
     * connected), so the text always matches the pins.
     */
    public boolean connectPin(int pinNumber,DigitalComponent dc,int remotePinNumber,boolean value) {
        boolean b=super.connectPin(pinNumber,dc,remotePinNumber,value);
        refreshDisplay();
        return b;
    }

    /**
     * Lines are numbered from 1, as pins are: a high Pins[0] prints "Pins[1] = 1".
     */
    public String getState() {
        String s="";
        for(int i=0;i<NbPins;i++) {
            if(Pins[i]!=null)
                s+="Pins["+(i+1)+"] = "+(Pins[i].getState()?1:0)+"\n";
            else
                s+="Pins["+(i+1)+"] = not yet connected"+"\n";
        }
        return s;
    }
    
    public void setPinStateDontNotify(int pinNumber,boolean b) {
        super.setPinStateDontNotify(pinNumber,b);
        // Redraws after each change pushed from a connected pin.
        refreshDisplay();
    }
}
