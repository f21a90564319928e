package game.Pizza;

class Game_Threshold {
	
	// determine if specific point is on the line of touch
	public static final int touch_line_flag = 1;
	
	/**
	 * Tuning values for pizza movement and spacing.
	 */
	public static final int pizza_speed = 10;
	public static final int pizza_interval = 40;	
}
