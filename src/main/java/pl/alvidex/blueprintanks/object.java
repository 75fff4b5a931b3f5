/*
 * An obstacle with an axis-aligned box that draws itself and tests the bullet of the side whose
 * turn it is against that box each frame. On a hit, a destroyable obstacle deactivates, and from
 * then on it is neither drawn nor tested until isActive is set true again.
 */
package pl.alvidex.blueprintanks;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;

public class object 
{
	int minX;
	int maxX;
	int minY;
	int maxY;
	boolean destroyable;
	boolean isActive;
	int texture;
	/**
	 * Leaves texture at 0, so this obstacle uses the first entry of the texture array.
	 */
	public object(int minX,int maxX,int minY,int maxY,boolean destroyable, boolean isActive)
	{
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;
		this.destroyable = destroyable;
		this.isActive = isActive;
	}
	public object(int texture, int minX,int maxX,int minY,int maxY,boolean destroyable, boolean isActive)
	{
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;
		this.destroyable = destroyable;
		this.isActive = isActive;
		this.texture = texture;
	}
	/**
	 * Draws at (minX, minY). turn true tests tank1's bullet, false tests tank2's; a hit clears
	 * both bullet flags and returns true.
	 */
	public boolean draw(Batch b, Texture[] obstacle, boolean turn, tank tank1, tank tank2)
	{
		boolean hit = false;
		if (isActive)
		{
		b.draw(obstacle[texture], minX, minY);
		tank currentTank;
		if (turn)
		{
			currentTank=tank1;
		}
		else
		{
			currentTank=tank2;
		}
		if (currentTank.bullet)
		{
			if (calculate(currentTank.bX,currentTank.bY))
			{
				tank1.bullet = false;
				tank2.bullet = false;
				hit = true;
			}
		}
		}
		return hit;
	}
	/**
	 * The test uses open bounds, so a point on the edge misses: for a box spanning y 91..155, y 91
	 * misses and 92 hits.
	 */
	public boolean calculate(int x, int y)
	{
		boolean hit = false;
		if (x>minX&&x<maxX)
		{
			if (y>minY&&y<maxY)
			{
				if (destroyable)
				{
				
					isActive = false;
				}
				hit = true;
			}
		}
		return hit;
	}
}
