/**
 * One connection end, holding a level that is read or set.
 */
public interface Pin
{
	public boolean getState();
	
	public void setState(boolean NV);
	
	public void setStateDontNotify(boolean NV);
}
