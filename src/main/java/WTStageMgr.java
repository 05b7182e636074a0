/*
 * Holds the single stage created from WT and passes containers and lights onto it, so other
 * classes add and remove 3d objects through this object and never touch the stage directly.
 */
import wildtangent.webdriver.WT;
import wildtangent.webdriver.WTConstants;
import wildtangent.webdriver.WTContainer;
import wildtangent.webdriver.WTLight;
import wildtangent.webdriver.WTStage;

public class WTStageMgr implements WTConstants
{
	private WTStage wt_stage;
	private WT wt_object;
	private WTLight wt_lightAMB, wt_lightDIR;
	
	public WTStageMgr(WT wt)
	{
		this.wt_object = wt;
		//initialize the main stage the everything will go to
		wt_stage = wt_object.createStage();
	}
	
	public void add(WTContainer wt_cont)
	{
		//remember containers can be a whole interrelated set of objects.
		wt_stage.addObject(wt_cont);
	}
	
	public WTStage getStage(){return wt_stage;}
	
	/**
	 * Call this with true before setAmbientColor, which uses the ambient light and has none to use
	 * until one is created here.
	 */
	public void enableAmbient(boolean b)
	{
		if(b)
		{
			//AMBIENT
			wt_lightAMB = wt_object.createLight(0);
			wt_stage.addObject(wt_lightAMB);
		}
	}
	
	public void cleanUp()
	{
		wt_lightDIR = null;
		wt_lightAMB = null;
		wt_stage = null;
	}
	
	public void setAmbientColor(int a, int b, int c){wt_lightAMB.setColor(a,b,c);}
	/**
	 * Each call creates a new light and overwrites the stored reference, but lights added earlier
	 * stay on the stage.
	 */
	public void addDirLight(int i, int j, int k)
	{
		//DIRECT
		wt_lightDIR = wt_object.createLight(3);
		wt_lightDIR.setColor(i, j, k);
		wt_stage.addObject(wt_lightDIR);
	}
	public void remove(WTContainer wt_cont)
	{
		wt_stage.removeObject(wt_cont);
	}
}
