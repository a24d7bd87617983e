/**
 * Class to create a standard digital component and connect it to another digital component
 */
public class DigitalComponent_std implements DigitalComponent {

    protected Pin[] Pins;
    protected int NbPins;
    protected DigitalComponentUI _dui;

    public DigitalComponent_std(int n) {
        super();
        // Pin slots stay null until connected; pins are numbered from 1, so pin p is at index p-1.
        Pins=new Pin_std[n];
        NbPins=n;
        _dui=null;
    }

    public DigitalComponent_std(int n,DigitalComponentUI dui) {
        super();
        Pins=new Pin_std[n];
        NbPins=n;
        _dui=dui;
    }
    
    public boolean connectPin(int pinNumber,DigitalComponent rc,int remotePinNumber,boolean value) {
        // Pin numbers above NbPins are refused, but 0 or below reach the array and throw.
        if(pinNumber>NbPins) return false;
        // Refusing an already connected pin also ends the two-way connect: the call back from the
        // remote side finds the pin taken and returns.
        if(isPinConnected(pinNumber)) return false;
        Pins[pinNumber-1]=new Pin_std(rc,remotePinNumber,value);
        // The remote side is linked back with the same value, so both ends hold matching Pin
        // objects.
        rc.connectPin(remotePinNumber,this,pinNumber,value);
        return true;
    }

    /**
     * Return the state of the pin <I>pinNumber</I>, or false if the Pin isn't connected
     */
    protected boolean getPinState(int pinNumber) {
        if(Pins[pinNumber-1]!=null)
            return Pins[pinNumber-1].getState();
        else 
            return false;
    }
    
    /**
     * Return the state of the pins of this component as a String
     */
    public String getState() {
        return "Not implemented yet";
    }
    
    /** Whether the pin <I>pinNumber</I> is connected to another one */
    public boolean isPinConnected(int pinNumber) {
        return Pins[pinNumber-1]!=null;
    }
    
    public void notifyOneCycle() {
    }
    
    protected int readNumberOnPins(int firstPin,int lastPin) {
        // Pins are read as binary with firstPin as bit 0; e.g. pins 3..5 high, low, high give 1+4
        // = 5.
        int number=0;
        for(int i=firstPin;i<=lastPin;i++)
            number+=(getPinState(i)?Utils.Puiss2(i-firstPin):0);
        return number;
    }
    
    public void refreshDisplay() {
        if(_dui==null) {
            // Without a UI window the state goes to standard output.
            System.out.println(getState());
        }
        else
            _dui.refresh(getState());
    }

    /**
     * Set the state of the pin <I>pinNumber</I> to the state <I>b</I>
     * This method notify the remote pin that it's state has changed
     */
    public void setPinState(int pinNumber,boolean b) {
        // Setting an unconnected pin does nothing.
        if(Pins[pinNumber-1]!=null)
            Pins[pinNumber-1].setState(b);
    }
    
    /**
     * Set the state of the pin <I>pinNumber</I> to the state <I>b</I>
     * This method does not notify the remote pin that it's state has changed. It should only be
     * called by the Pin's code
     */
    public void setPinStateDontNotify(int pinNumber,boolean b) {
            // No null check here, unlike setPinState, so the pin must already be connected.
            Pins[pinNumber-1].setStateDontNotify(b);
    }

    protected void writeNumberOnPins(int firstPin,int lastPin,int number) {
        for(int i=firstPin;i<=lastPin;i++) {
            // Bit i-firstPin of number drives pin i; e.g. 6 on pins 1..3 gives low, high, high.
            if((number&Utils.Puiss2(i-firstPin))==0)
                setPinState(i,false);
            else
                setPinState(i,true);
        }
    }
    
}
