/**
 * Interface of a digital component that can be connected to another digital component
 */
public interface DigitalComponent {

    /**
     * Connect the pin <I>pinNumber</I> from this component, with the remote pin <I>remotePinNumber</I>
     * of the component <I>rc</I> and set the initial value of <I>pinNumber</I> at <I>value</I>
     */
    boolean connectPin(int pinNumber,DigitalComponent rc,int remotePinNumber,boolean value);

    /** 
     * Get the state of all the pins of the device
     */
    String getState();

    /** Whether the pin <I>pinNumber</I> is connected to something or not */
    boolean isPinConnected(int pinNumber);

    /**
     * This method is called at each new clock signal
     */
    void notifyOneCycle();

    /** Set the state of the pin <I>pinNumber</I> to the state <I>newState</I> and notify attached components */
    void setPinState(int pinNumber,boolean newState);

    /** Set the state of the pin <i>pinNumber</i> to the state <I>newState</I> and don't notify attached components */
    void setPinStateDontNotify(int pinNumber,boolean newState);

}
