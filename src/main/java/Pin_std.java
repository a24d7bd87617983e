// A pin is a leaf of a lead
public class Pin_std implements Pin
{
	/**
	 * Pin number on _c that this end stands for.
	 */
	protected int _RemotePin;
	protected DigitalComponent _c;
	protected boolean _state;
	
	public Pin_std(DigitalComponent c, int RemotePin, boolean NV)
	{
		_c = c;
		_RemotePin = RemotePin;
		_state = NV;
	}
	
	public boolean getState()
	{
		return _state;
	}
	
	public void setState(boolean NV)
	{
		_state = NV;
		// Forwards the level to _c at _RemotePin; setStateDontNotify only stores it.
		_c.setPinStateDontNotify(_RemotePin, NV);
	}
	
	public void setStateDontNotify(boolean NV)
	{
		_state = NV;
	}
}
