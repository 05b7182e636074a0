/**
 * Integer codes that name the program usage measurements, such as fullscreen changes, game
 * results, ad events, program start and end, time spent and frame rate, numbered 0 through 14 with
 * no gaps.
 */
public interface WTUsage
{
	//program usage measurements		
	public static final int ENTERFULLSCREEN = 0;
	public static final int EXITFULLSCREEN = 1;
	public static final int GAMEWON = 2;
	public static final int GAMELOST = 3;
	public static final int ADSERVED = 4;
	public static final int ADCLICKED = 5;
	public static final int BEGINPROGRAM_HARDWARE = 6;
	public static final int BEGINPROGRAM_SOFTWARE = 7;
	public static final int ENDPROGRAM = 8;
	public static final int IPADDRESS = 9;
	public static final int TIMESPENT = 10;
	public static final int BROWSERUSED = 11;
	public static final int FPS = 12;
	public static final int NEWGAME = 13;
	public static final int NEWGAME_FULLSCREEN = 14;
}
