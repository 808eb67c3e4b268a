/*
 * Runs one level's play field. The constructor reads a 9 by 17 tile map from a resource and turns
 * its codes into the player sprite, enemies and moving sprites. Each update moves these and
 * collides them with the player and with the blocker rectangles in objects. Item charges, lives
 * and the laser and missile flags are static, so they outlive the instance and are shared with the
 * code that reads them. Input calls movePlayer, moveEntity, useItem, revealAll and missileHit.
 * updateCamera then sets the scroll offset and applies any resized origin, which paint uses when
 * it draws.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class GameState
{

	public static int noTarget = -1;
	/**
	 * Item charges, lives and bonus points are static and keep their values from one GameState to
	 * the next; the constructor resets only freezeCharges and the two active flags.
	 */
	public static int teleportCharges = 1;
	public static int laserCharges = 3;
	public static int shieldCharges = 2;
	public static int missileCharges = 0;
	public static int lives = 5;
	public static int bonusPoints = 0;
	public static int freezeCharges = 3;
	/**
	 * Vertical drawing offset set by updateCamera and added to the y of the cursors paint draws;
	 * it is left unchanged on screens 320 px or taller.
	 */
	public static int scrollY = 0;
	public static boolean laserActive = false;
	public static boolean missileActive = false;
	/**
	 * Cursors steered while a missile or laser is being aimed; moveEntity moves them, useItem
	 * places them and paint draws an image at each.
	 */
	public MapObject missileTarget = new MapObject(1, 1, 1, 1);
	public MapObject laserTarget = new MapObject(1, 1, 7, 7);
	private int mapCols;
	private int mapRows;
	/**
	 * Pixel position of tile (0,0); with tileWidth 23 and tileHeight 14, the tile at row r, column
	 * c sits at x = 14 + 23*c, y = 43 + 14*r, so row 2, column 3 lands at (83, 71).
	 */
	private static int mapOriginX = 14;
	private static int mapOriginY = 43;
	private String mapName = "map";
	public DragonSprite player;
	private int playerStartX;
	private int playerStartY;
	private int tileWidth = 23;
	private int tileHeight = 14;
	/**
	 * requiredKills counts type-4 tiles at load. update raises killCount for each touched enemy
	 * that is neither a pickup nor hostile, and the level passes once the two are equal, so a map
	 * with no type 4 passes on the first update that reaches its end.
	 */
	private int requiredKills = 0;
	private int killCount = 0;
	private int laserFrame = 0;
	/**
	 * Blocker rectangles: the player, movers and cursors take back a step that overlaps one;
	 * nothing in this class adds to it.
	 */
	public Vector objects = new Vector();
	private Vector enemies = new Vector();
	private Vector movers = new Vector();
	private int[][] tileMap;

	public GameState(int cols, int rows, String mapName)
	{
		// The grid is always 9 columns by 17 rows, whatever cols and rows are passed.
		this.mapCols = 9;
		this.mapRows = 17;
		this.mapName = mapName;
		laserActive = false;
		missileActive = false;
		freezeCharges = 3;
		this.movers.removeAllElements();
		this.enemies.removeAllElements();
		this.objects.removeAllElements();
		loadMap();
	}

	public final void update()
	{
		this.player.update();
		int i;
		// After a removal i is stepped back so the element that slides into slot i is not skipped.
		for (i = 0; i < this.enemies.size(); i++)
		{
			Enemy enemy = (Enemy) this.enemies.elementAt(i);
			enemy.updateAnimation();
			if (enemy.ended)
			{
				this.enemies.removeElement(enemy);
				i--;
				continue;
			}
			// The first unfinished enemy the player overlaps ends the whole update for this frame,
			// so movers, respawn and the pass check wait for the next call.
			if ((!GameUtil.rectsOverlap(this.player, enemy)) || (enemy.finished))
				continue;
			// Types other than 1 and 3 are pickups: startEffect marks them and each of types 7 to
			// 13 adds its own charge, a life or 20 bonus points; any other type counts as a kill
			// worth 200 points.
			if ((enemy.type != 1) && (enemy.type != 3))
			{
				enemy.startEffect();
				if (enemy.type == 11)
				{
					freezeCharges = freezeCharges + 1;
					return;
				}
				if (enemy.type == 12)
				{
					missileCharges = missileCharges + 1;
					return;
				}
				if (enemy.type == 9)
				{
					shieldCharges = shieldCharges + 1;
					return;
				}
				if (enemy.type == 10)
				{
					laserCharges = laserCharges + 1;
					return;
				}
				if (enemy.type == 7)
				{
					teleportCharges = teleportCharges + 1;
					return;
				}
				if (enemy.type == 8)
				{
					bonusPoints = bonusPoints + 20;
					return;
				}
				if (enemy.type == 13)
				{
					lives = lives + 1;
					return;
				}
				this.killCount += 1;
				LevelScene.score += 200;
			}
			else
			{
				// Touching a hostile of type 1 or 3: in player state 1 both explode, state 3
				// destroys only the enemy, and state 2 or any other state leaves both as they are.
				if (this.player.state == 1)
				{
					enemy.startEffect();
					this.player.startExplosion();
					return;
				}
				if (this.player.state == 3)
				{
					enemy.startEffect();
					return;
				}
				if (this.player.state == 2)
					return;
			}
			return;
		}
		for (i = 0; i < this.movers.size(); i++)
		{
			AnimatedSprite mover = (AnimatedSprite) this.movers.elementAt(i);
			mover.update();
			if (mover.finished)
			{
				this.movers.removeElement(mover);
				i--;
			}
			else
			{
				// A mover acts only while neither it nor the player is exploding. A red one that
				// is not dying catches the player (cooldown 3, facing 3, placeAt with the player)
				// unless state 3 lets the player destroy it for 100 points. A blue one blows up
				// the player as well unless state 3. State 2 ignores both.
				if ((!mover.exploding) && (!mover.finished) && (!this.player.exploding) && (GameUtil.rectsOverlap(
						mover, this.player)))
					if ((mover.kind == AnimatedSprite.redKind) && (!mover.dying))
					{
						if (this.player.state != 2)
							if (this.player.state == 3)
							{
								mover.explode();
								LevelScene.score += 100;
							}
							else
							{
								this.player.triggerCooldown(3);
								this.player.setDirection(3);
								mover.placeAt(this.player);
							}
					}
					else if ((mover.kind == AnimatedSprite.blueKind) && (this.player.state != 2))
						if (this.player.state == 3)
							mover.explode();
						else
						{
							this.player.startExplosion();
							mover.explode();
						}
				// Movers step 2 px when tryAdvance allows it: direction 0 is left, 1 right, 2 up,
				// anything else down.
				if ((mover.tryAdvance()) && (!mover.dying))
				{
					if (mover.direction == 0)
					{
						mover.x -= 2;
					}
					else if (mover.direction == 1)
					{
						mover.x += 2;
					}
					else if (mover.direction == 2)
						mover.y -= 2;
					else
						mover.y += 2;
					// A blocked step is undone and the mover picks a random direction 0 to 3; the
					// check goes on over the remaining blockers after a bounce.
					for (int j = 0; j < this.objects.size(); j++)
						if (GameUtil.rectsOverlap(mover, (MapObject) this.objects.elementAt(j)))
						{
							if (mover.direction == 0)
							{
								mover.setX(mover.getX() + 2);
							}
							else if (mover.direction == 1)
							{
								mover.setX(mover.getX() - 2);
							}
							else if (mover.direction == 2)
								mover.setY(mover.getY() + 2);
							else
								mover.setY(mover.getY() - 2);
							mover.direction = GameUtil.random.nextInt(4);
							mover.setDirection(mover.direction);
						}
				}
			}
		}
		// Respawn at the start tile costs a life; with none left the game is marked lost. Example:
		// lives 1 gives a new sprite and lives 0, and the next explosion sets gameLost.
		if (this.player.exploded)
			if (lives > 0)
			{
				this.player = new DragonSprite(this.playerStartX, this.playerStartY, 1);
				lives -= 1;
				System.out.println(lives);
			}
			else
			{
				LevelScene.gameLost = true;
			}
		if (this.requiredKills == this.killCount)
			LevelScene.levelPassed = true;
	}

	private void loadMap()
	{
		// Reads the whole resource into memory, then takes one byte per tile in row-major order,
		// so the file needs at least 9 * 17 = 153 bytes.
		this.tileMap = new int[this.mapRows][this.mapCols];
		// A missing resource gives a null stream, which fails on the first read and lands in the
		// catch below.
		InputStream dis = new String().getClass().getResourceAsStream("/map/" + this.mapName + ".dat");
		System.out.println("load map");
		int offset = 0;
		try
		{
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			int i;
			while ((i = dis.read()) != -1)
				buffer.write(i);
			byte[] allData = buffer.toByteArray();
			dis.close();
			System.out.println(allData[0]);
			for (int r = 0; r < this.mapRows; r++)
			{
				for (int c = 0; c < this.mapCols; c++)
				{
					this.tileMap[r][c] = allData[(offset++)];
					// Tile codes: 0 empty, 2 player start placed 1 px inside the tile, 1 an enemy
					// of type 1, 5 and 6 movers of that kind, 14 nothing, and any other code an
					// enemy of that type, with 4 also counted toward requiredKills.
					if (this.tileMap[r][c] == 0)
						continue;
					if (this.tileMap[r][c] == 2)
					{
						System.out.println("load user");
						this.player = new DragonSprite(mapOriginX + this.tileWidth * c + 1, mapOriginY + this.tileHeight
								* r + 1, 1);
						this.playerStartX = (mapOriginX + this.tileWidth * c + 1);
						this.playerStartY = (mapOriginY + this.tileHeight * r + 1);
					}
					else if (this.tileMap[r][c] == 1)
					{
						this.enemies.addElement(new Enemy(mapOriginX + this.tileWidth * c, mapOriginY + this.tileHeight
								* r, 1));
					}
					else if ((this.tileMap[r][c] == 6) || (this.tileMap[r][c] == 5))
					{
						this.movers.addElement(new AnimatedSprite(mapOriginX + this.tileWidth * c, mapOriginY
								+ this.tileHeight * r, this.tileMap[r][c]));
					}
					else
					{
						if (this.tileMap[r][c] == 14)
							continue;
						if (this.tileMap[r][c] == 4)
							this.requiredKills += 1;
						this.enemies.addElement(new Enemy(mapOriginX + this.tileWidth * c, mapOriginY + this.tileHeight
								* r, this.tileMap[r][c]));
					}
				}
			}
		}
		catch (Exception e)
		{
			// A failure keeps whatever was built so far; player stays null if its tile was not
			// reached.
			System.out.println("loi load map");
			return;
		}
	}

	/**
	 * Does nothing while the player is exploding, has exploded or is in state 6. A step of
	 * DragonSprite.step px is undone on the first blocker overlap.
	 */
	public final void movePlayer(int direction)
	{
		if ((this.player.exploded) || (this.player.exploding) || (this.player.state == 6))
			return;
		this.player.setDirection(direction);
		if (direction == 0)
		{
			this.player.x -= DragonSprite.step;
		}
		else if (direction == 1)
		{
			this.player.x += DragonSprite.step;
		}
		else if (direction == 2)
		{
			this.player.y -= DragonSprite.step;
		}
		else
		{
			this.player.y += DragonSprite.step;
		}
		for (int i = 0; i < this.objects.size(); i++)
		{
			MapObject r = (MapObject) this.objects.elementAt(i);
			if (GameUtil.rectsOverlap(this.player, r))
			{
				if (direction == 0)
				{
					this.player.x += DragonSprite.step;
				}
				else if (direction == 1)
				{
					this.player.x -= DragonSprite.step;
				}
				else if (direction == 2)
				{
					this.player.y += DragonSprite.step;
				}
				else
				{
					this.player.y -= DragonSprite.step;
				}
				return;
			}
		}
	}

	public final void moveEntity(Animated actor, int direction)
	{
		// Cursors and other Animated actors step 2 px using the same direction codes as
		// movePlayer.
		if (direction == 0)
			actor.setX(actor.getX() - 2);
		else if (direction == 1)
			actor.setX(actor.getX() + 2);
		else if (direction == 2)
			actor.setY(actor.getY() - 2);
		else
			actor.setY(actor.getY() + 2);
		if (actor == this.missileTarget)
		{
			// the missile cursor is only stopped by the first four blockers
			for (int i = 0; i < 4; i++)
				if (GameUtil.rectsOverlap(actor, (MapObject) this.objects.elementAt(i)))
				{
					// The step back is 3 px, so the cursor ends 1 px behind where it started: x 50
					// moving left goes to 48, then to 51. objects must hold at least four entries
					// on this path.
					if (direction == 0)
						actor.setX(actor.getX() + 3);
					else if (direction == 1)
						actor.setX(actor.getX() - 3);
					else if (direction == 2)
						actor.setY(actor.getY() + 3);
					else
						actor.setY(actor.getY() - 3);
					return;
				}
		}
		else
		{
			// Any other actor takes back exactly its 2 px step on the first overlapping blocker.
			for (int i = 0; i < this.objects.size(); i++)
			{
				MapObject r = (MapObject) this.objects.elementAt(i);
				if (GameUtil.rectsOverlap(actor, r))
				{
					if (direction == 0)
						actor.setX(actor.getX() + 2);
					else if (direction == 1)
						actor.setX(actor.getX() - 2);
					else if (direction == 2)
						actor.setY(actor.getY() + 2);
					else
						actor.setY(actor.getY() - 2);
					return;
				}
			}
		}
	}

	/**
	 * One charge shows every enemy and mover for 100 updates, however many there are. With no charges
	 * nothing happens.
	 */
	public final void revealAll()
	{
		if (freezeCharges > 0)
		{
			for (int i = 0; i < this.enemies.size(); i++)
			{
				Enemy enemy = (Enemy) this.enemies.elementAt(i);
				enemy.reveal(5);
			}
			for (int i = 0; i < this.movers.size(); i++)
			{
				AnimatedSprite mover = (AnimatedSprite) this.movers.elementAt(i);
				mover.reveal(5);
			}
			freezeCharges -= 1;
		}
	}

	public final void useItem(int type)
	{
		// Each item works only while a charge is left and then spends one; any other type does
		// nothing.
		switch (type)
		{
			case 12:
				if (missileCharges > 0)
				{
					missileActive = true;
					// Aim cursors start at the screen centre, made a map x by subtracting originX;
					// levels 15 and 8 override the starting spot.
					this.missileTarget.x = (Core.GameEngine.screenWidth / 2 - LevelScene.originX);
					this.missileTarget.y = (Core.GameEngine.screenHeight / 2);
					if (LevelScene.level == 15)
						this.missileTarget.x = 150;
					missileCharges -= 1;
				}
				break;
			case 10:
				if (laserCharges > 0)
				{
					laserActive = true;
					this.laserTarget.x = (Core.GameEngine.screenWidth / 2 - LevelScene.originX);
					this.laserTarget.y = (Core.GameEngine.screenHeight / 2);
					this.laserFrame = 0;
					if (LevelScene.level == 15)
					{
						this.laserTarget.x = 150;
					}
					else if (LevelScene.level == 8)
					{
						this.laserTarget.x = 67;
						this.laserTarget.y = (97 + LevelScene.originY);
					}
					laserCharges -= 1;
				}
				break;
			case 9:
				if (shieldCharges > 0)
				{
					this.player.onEvent(9);
					shieldCharges -= 1;
				}
				break;
			case 7:
				if (teleportCharges > 0)
				{
					this.player.onEvent(7);
					// push the player out of the first overlapping blocker along the shortest side
					for (int i = 3; i < this.objects.size(); i++)
					{
						MapObject obstacle = (MapObject) this.objects.elementAt(i);
						if (!GameUtil.rectsOverlap(this.player, obstacle))
							continue;
						// Blockers at index 0 to 2 are never checked here. The smallest of the
						// three distances picks left of, below or above the blocker, a tie never
						// picks left, and the charge is spent even when nothing overlaps.
						int leftDiff = GameUtil.difference(this.player.getX(), obstacle.x - this.player.getWidth() - 1);
						int bottomDiff = GameUtil.difference(this.player.getY(), obstacle.y + obstacle.getHeight() + 1);
						int topDiff = GameUtil.difference(this.player.getY(), obstacle.y
								- this.player.getHeight());
						if (leftDiff < bottomDiff)
						{
							if (leftDiff < topDiff)
								this.player.setX(obstacle.x - this.player.getWidth() - 1);
							else
								this.player.setY(obstacle.y - this.player.getHeight() - 1);
						}
						else if (bottomDiff < topDiff)
							this.player.setY(obstacle.y + obstacle.getHeight() + 1);
						else
							this.player.setY(obstacle.y - this.player.getHeight() - 1);
						break;
					}
					teleportCharges -= 1;
				}
				break;
		}
	}

	/**
	 * A missile hit within 25 px of the cursor sets off hostiles (types 1 and 3) and explodes each
	 * mover for 100 points. No charge is spent here.
	 */
	public final void missileHit()
	{
		for (int i = 0; i < this.enemies.size(); i++)
		{
			Enemy enemy = (Enemy) this.enemies.elementAt(i);
			if ((enemy.type != 1) && (enemy.type != 3))
				continue;
			if (GameUtil.isCircleNearRect(enemy, this.missileTarget.x, this.missileTarget.y, 25))
				enemy.startEffect();
		}
		for (int i = 0; i < this.movers.size(); i++)
		{
			AnimatedSprite mover = (AnimatedSprite) this.movers.elementAt(i);
			if (GameUtil.isCircleNearRect(mover, this.missileTarget.x, this.missileTarget.y, 25))
			{
				mover.explode();
				LevelScene.score += 100;
			}
		}
	}

	public final void updateCamera()
	{
		// Only screens under 320 px scroll: a view of screenHeight - 48 px follows the laser
		// cursor, else the missile cursor, else the player, clamped between originY + 24 and
		// originY + 296, and the button at a reached end is hidden.
		if (Core.GameEngine.screenHeight < 320)
		{
			Animated focus;
			if (laserActive)
				focus = this.laserTarget;
			else if (missileActive)
				focus = this.missileTarget;
			else
				focus = this.player;
			int height = Core.GameEngine.screenHeight - 48;
			LevelScene.showLeftButton = true;
			LevelScene.showRightButton = true;
			if (focus.getY() - height / 2 <= LevelScene.originY + 24)
			{
				scrollY = LevelScene.originY + 24;
				LevelScene.showLeftButton = false;
			}
			else if (focus.getY() + height / 2 >= LevelScene.originY + 320 - 24)
			{
				scrollY = (LevelScene.originY + 320 - 24 - height);
				LevelScene.showRightButton = false;
			}
			else
			{
				scrollY = (focus.getY() - height / 2);
				LevelScene.showLeftButton = true;
				LevelScene.showRightButton = true;
			}
			// Turns the top map y into a drawing offset. Example: screenHeight 240 gives height
			// 192; with originY 0 and focus y 200, 200 + 96 reaches 296, so scrollY = 296 - 192 =
			// 104 and then -(104 - 24) = -80.
			scrollY = -(scrollY - 24);
		}
		int i;
		// After a resize every enemy, mover, blocker, the player and each active cursor moves by
		// originY - previousOriginY once; clearing resized stops a second shift.
		if (LevelScene.resized)
		{
			for (i = 0; i < this.enemies.size(); i++)
			{
				Enemy enemy = (Enemy) this.enemies.elementAt(i);
				enemy.y -= LevelScene.previousOriginY;
				enemy.y += LevelScene.originY;
			}
			for (i = 0; i < this.movers.size(); i++)
			{
				AnimatedSprite mover = (AnimatedSprite) this.movers.elementAt(i);
				mover.setY(mover.getY() - LevelScene.previousOriginY);
				mover.setY(mover.getY() + LevelScene.originY);
			}
			for (i = 0; i < this.objects.size(); i++)
			{
				MapObject r = (MapObject) this.objects.elementAt(i);
				r.y -= LevelScene.previousOriginY;
				r.y += LevelScene.originY;
			}
			this.player.setY(this.player.getY() - LevelScene.previousOriginY);
			this.player.setY(this.player.getY() + LevelScene.originY);
			if (laserActive)
			{
				this.laserTarget.y -= LevelScene.previousOriginY;
				this.laserTarget.y += LevelScene.originY;
			}
			if (missileActive)
			{
				this.missileTarget.y -= LevelScene.previousOriginY;
				this.missileTarget.y += LevelScene.originY;
			}
			LevelScene.resized = false;
		}
	}

	public final void paint(Graphics g)
	{
		int i;
		// Draw order puts enemies under movers, cursors over both and the player on top.
		for (i = 0; i < this.enemies.size(); i++)
		{
			Enemy enemy = (Enemy) this.enemies.elementAt(i);
			enemy.paint(g);
		}
		for (i = 0; i < this.movers.size(); i++)
		{
			AnimatedSprite mover = (AnimatedSprite) this.movers.elementAt(i);
			mover.render(g);
		}
		if (laserActive)
		{
			this.laserFrame += 1;
			// The laser cursor bobs: laserFrame % 4 of 2 or 3 draws it 2 px lower than 0 or 1, so
			// it moves every two paints.
			if (this.laserFrame % 4 > 1)
				g.drawRegion(MapUtil.focusImage, 0, 0, 16, 13, Sprite.TRANS_ROT90, LevelScene.originX + this.laserTarget.x - 5,
						this.laserTarget.y - 10 + scrollY, MapUtil.anchorTopLeft);
			else
				g.drawRegion(MapUtil.focusImage, 0, 0, 16, 13, Sprite.TRANS_ROT90, LevelScene.originX + this.laserTarget.x - 5,
						this.laserTarget.y - 12 + scrollY, MapUtil.anchorTopLeft);
		}
		if (missileActive)
			g.drawImage(MapUtil.radarImage, LevelScene.originX + this.missileTarget.x, this.missileTarget.y + scrollY,
					MapUtil.anchorCenter);
		this.player.paint(g);
	}

	public final void handleTouch(int x, int y)
	{
		Animated focus;
		if (laserActive)
			focus = this.laserTarget;
		else if (missileActive)
			focus = this.missileTarget;
		else
			focus = this.player;
		// Turns a touch into a key press on the axis with the larger gap from the focus on screen:
		// 15 if right of it or 14 if not, else 13 below or 12 above; an equal gap counts as
		// vertical.
		if (GameUtil.difference(focus.getX() + LevelScene.originX, x) > GameUtil.difference(
				focus.getY() + scrollY, y))
		{
			if (x > focus.getX() + LevelScene.originX)
				Core.KeyState.pressKey(15);
			else
				Core.KeyState.pressKey(14);
		}
		else if (y > focus.getY() + scrollY)
			Core.KeyState.pressKey(13);
		else
			Core.KeyState.pressKey(12);
	}
}
