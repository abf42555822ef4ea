/*
 * Maps sound indexes 0 to 23 to raw audio resource ids, filled once by a static initializer when
 * the class loads.
 */
package com.garnorio.magicsword;

public class iSoundName {
	public static final int[] Music = new int[24];
	static
	{
		// Some indexes share a resource. Indexes 0 and 1 both play notify, and 17 through 19 all
		// play angelname.
		Music[0] = R.raw.notify;
		Music[1] = R.raw.notify;
		Music[2] = R.raw.blood;
		Music[3] = R.raw.diablo;
		Music[4] = R.raw.flies;
		Music[5] = R.raw.fluame;
		Music[6] = R.raw.raincut;
		Music[7] = R.raw.downwall;
		Music[8] = R.raw.angel;
		Music[9] = R.raw.departed;
		Music[10] = R.raw.spirit;
		Music[11] = R.raw.fire;
		Music[12] = R.raw.girl;
		Music[13] = R.raw.toyprison;
		Music[14] = R.raw.gun;
		Music[15] = R.raw.windcut;
		Music[16] = R.raw.animals;
		Music[17] = R.raw.angelname;
		Music[18] = R.raw.angelname;
		Music[19] = R.raw.angelname;
		Music[20] = R.raw.garden;
		Music[21] = R.raw.destroy;
		Music[22] = R.raw.escape;
		Music[23] = R.raw.save;
	}
}
