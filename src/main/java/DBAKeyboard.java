/**
 * Sample of digital components connexion to the PIC.
 */
public class DBAKeyboard extends PICDebugger
{
  
  public DBAKeyboard()
  {
   super();
  
   PIC PIC=deb.getPIC();

   // Example of digital component : a remoted TI
   DigitalComponentUI Tm=new DigitalComponentUI("Remoted TI");
   DigitalComponent_std Tiu=new RemotedTI(Tm);
   // Component pin numbers run from 1; the last argument marks the single inverted connection.
   Tiu.connectPin(1,PIC,12,false);
   Tiu.connectPin(2,PIC,13,false);
   Tiu.connectPin(3,PIC,10,false);
   Tiu.connectPin(4,PIC,11,false);
   
   PIC.addComponentToNotify(Tiu);
   
   // Example of digital component : a keyboard
   DigitalComponentUI Km=new DigitalComponentUI("Matricial Keyboard");
   DigitalComponent_std KeyB = new MatricialKeyboard(Km);
   KeyB.connectPin(1, PIC, 6,false);
   KeyB.connectPin(2,PIC,7,false);
   KeyB.connectPin(3,PIC,8,false);
   KeyB.connectPin(4,PIC,17,false);
   KeyB.connectPin(5,PIC,18,false);
   KeyB.connectPin(6,PIC,1,false);
   KeyB.connectPin(7,PIC,2,false);
   KeyB.connectPin(8,PIC,3,true); 
    
  }
  
  public static void main(String[] args) {
        new DBAKeyboard();
    }
}
