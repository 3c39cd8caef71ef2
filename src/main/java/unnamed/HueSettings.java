package unnamed;

/**
 * A hue setting ready for use: hue shift in degrees, saturation, value and contrast as factors.
 */
public class HueSettings
{
	public int		hue;
	public float	saturation;
	public float	value;
	public float	contrast;
	public int		centerX;
	public int		centerY;
	public int		mode;
	public int		thickness;

	/**
	 * Only mode has a setter; the other fields are set directly.
	 */
	public void setMode(int mode)
	{
		this.mode = mode;
	}
}
