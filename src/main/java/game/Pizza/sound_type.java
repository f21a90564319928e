/*
 * Integer ids for four kinds of sound, numbered 0 to 3.
 */
package game.Pizza;

class sound_type {
	
	public static final int kSound_SLICE = 0;
	public static final int kSound_FIRE = 1;
	public static final int kSound_FALL = 2;
	public static final int kSound_WELL = 3;
}
