/*
 * Holds the game's images in static fields and loads them once from resources. Each array's length
 * sets how many frames GameUtil.loadImages is asked to fill from its path prefix, while three
 * single images come from PNG files. GameState.paint draws focusImage and radarImage with the
 * anchors here, so loadImages must run before that drawing.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class MapUtil
{

	/** The drawImage anchors the sprites are drawn with: TOP|LEFT and HCENTER|VCENTER. */
	public static int anchorTopLeft = 20;
	public static int anchorCenter = 3;
	/**
	 * Each array's length is the number of frames loaded into it, for example six for minnoFrames
	 * and one for uiIconFrames.
	 */
	public static Image[] whiteBombFrames = new Image[2];
	public static Image[] redBombFrames = new Image[2];
	public static Image[] greenGemFrames = new Image[4];
	public static Image[] purpleGemFrames = new Image[4];
	public static Image[] redGemFrames = new Image[4];
	public static Image[] blackGemFrames = new Image[4];
	public static Image[] badgeFrames = new Image[4];
	public static Image[] mushroomFrames = new Image[3];
	public static Image[] missileItemFrames = new Image[4];
	public static Image[] namMangFrames = new Image[3];
	public static Image[] effectFrames = new Image[4];
	public static Image[] dnUpFrames = new Image[4];
	public static Image[] dnSideFrames = new Image[4];
	public static Image[] dnDownFrames = new Image[4];
	public static Image[] minnoFrames = new Image[6];
	public static Image[] uiIconFrames = new Image[1];
	public static Image[] okFrames = new Image[2];
	public static Image[] btUpFrames = new Image[4];
	public static Image[] btSideFrames = new Image[4];
	public static Image[] btDownFrames = new Image[4];
	public static Image[] rbUpFrames = new Image[4];
	public static Image[] rbSideFrames = new Image[4];
	public static Image[] rbDownFrames = new Image[4];
	public static Image[] invisibleUpFrames = new Image[4];
	public static Image[] invisibleSideFrames = new Image[4];
	public static Image[] invisibleDownFrames = new Image[4];
	public static Image[] soldierUpFrames = new Image[4];
	public static Image[] soldierSideFrames = new Image[4];
	public static Image[] soldierDownFrames = new Image[4];
	public static Image focusImage;
	public static Image radarImage;
	public static Image upArrowImage;
	/**
	 * Set only after every image loads, so a failed attempt leaves it false and the next call
	 * retries the whole list.
	 */
	private static boolean loaded = false;

	public static void loadImages()
	{
		if (loaded)
			return;
		// An exception stops loading at the failing image; arrays and images before it stay
		// filled, later ones stay empty or null.
		try
		{
			GameUtil.loadImages(whiteBombFrames, "/pic/bomtrang");
			GameUtil.loadImages(blackGemFrames, "/pic/ngocden");
			GameUtil.loadImages(redBombFrames, "/pic/bomdo");
			GameUtil.loadImages(greenGemFrames, "/pic/ngocxanh");
			GameUtil.loadImages(purpleGemFrames, "/pic/ngocla");
			GameUtil.loadImages(redGemFrames, "/pic/ngocdo");
			GameUtil.loadImages(badgeFrames, "/pic/huyhieu");
			GameUtil.loadImages(mushroomFrames, "/pic/nam");
			GameUtil.loadImages(missileItemFrames, "/pic/");
			GameUtil.loadImages(namMangFrames, "/pic/NamMang");
			GameUtil.loadImages(dnUpFrames, "/pic/DNlen");
			GameUtil.loadImages(dnSideFrames, "/pic/DNngang");
			GameUtil.loadImages(dnDownFrames, "/pic/DNxuong");
			GameUtil.loadImages(effectFrames, "/pic/effect");
			GameUtil.loadImages(minnoFrames, "/pic/minno");
			GameUtil.loadImages(uiIconFrames, "/icontui");
			GameUtil.loadImages(okFrames, "/ok");
			// Unlike the frame arrays, these three are single files read with Image.createImage.
			focusImage = Image.createImage("/pic/focus2.png");
			System.out.println("load radar");
			radarImage = Image.createImage("/pic/radar.png");
			System.out.println("load up");
			upArrowImage = Image.createImage("/len.png");
			GameUtil.loadImages(MapUtil.btSideFrames, "/pic/BTngang");
			GameUtil.loadImages(MapUtil.btUpFrames, "/pic/BTlen");
			GameUtil.loadImages(MapUtil.btDownFrames, "/pic/BTxuong");
			GameUtil.loadImages(MapUtil.rbSideFrames, "/pic/RBngang");
			GameUtil.loadImages(MapUtil.rbUpFrames, "/pic/RBlen");
			GameUtil.loadImages(MapUtil.rbDownFrames, "/pic/RBxuong");
			GameUtil.loadImages(MapUtil.soldierSideFrames, "/pic/LinhToN");
			GameUtil.loadImages(MapUtil.soldierDownFrames, "/pic/LinhToX");
			GameUtil.loadImages(MapUtil.soldierUpFrames, "/pic/LinhToL");
			GameUtil.loadImages(MapUtil.invisibleSideFrames, "/pic/tanghinhngang");
			GameUtil.loadImages(MapUtil.invisibleUpFrames, "/pic/tanghinhlen");
			GameUtil.loadImages(MapUtil.invisibleDownFrames, "/pic/tanghinh");
			loaded = true;
		}
		catch (Exception e)
		{
			System.out.println("loi load image");
		}
	}
}
