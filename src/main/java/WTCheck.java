import java.applet.Applet;

import wildtangent.webdriver.wt3dLib;

/**
    checks that the wildtangent library is available.
*/

public class WTCheck extends Applet {

    /** true if the wildtangent library can be instantiated. */

   public boolean CheckIntegrity() {
           try {
                   // Creating a wt3dLib throws when the library cannot be instantiated, giving
                   // false below.
                   wt3dLib wt_Lib = new wt3dLib();
                       wt_Lib = null;
                   return(true);

           } catch (Exception ex) {
           }

           return(false);
   }

} // end class WTCheck
