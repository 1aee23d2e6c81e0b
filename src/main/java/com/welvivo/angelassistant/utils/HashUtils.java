/*
 * Collects independent static hash functions over strings, char arrays and byte arrays. Each folds
 * its input one unit at a time with shifts, multiplies and XORs whose int overflow simply wraps.
 * Many clear the sign bit with & 0x7fffffff so the result is non-negative, while the others can
 * return negative values. The static fields seed and shift are read only by fnv1Hash, and hashHex
 * builds on combinedHash64.
 */
package com.welvivo.angelassistant.utils;

class HashUtils {
	/**
	 * Adds the length to every char value, then reduces, so "ab" gives 2 + 97 + 98 = 197, and mod
	 * 10 yields 7. A mod of zero throws ArithmeticException.
	 */
	public static int sumModulo(String str, int mod) {
		int sum = str.length();
		for (int i = 0; i < str.length(); i++) {
			sum += str.charAt(i);
		}
		return sum % mod;
	}
	
	/**
	 * h >> 28 is an arithmetic shift and Java's % keeps the dividend's sign, so the result can be
	 * negative, within (-mod, mod).
	 */
	public static int shiftXorModulo(String str, int mod) {
		int h = str.length();
		for (int i = 0; i < str.length(); i++) {
			int ch = str.charAt(i);
			h = (h << 4) ^ (h >> 28) ^ ch;
		}
		return h % mod;
	}

	public static int oneAtATimeHash(String str) {
		int hash = 0;
		for (int i = 0; i < str.length(); i++) {
			hash += str.charAt(i);
			hash += hash << 10;
			hash ^= hash >> 6;
		}
		hash += hash << 3;
		hash ^= hash >> 11;
		hash += hash << 15;
		return hash;
	}

	public static int hash33(String str) {
		int h = 0;
		for (int i = 0; i < str.length(); i++) {
			h = (33 * h) + str.charAt(i);
		}
		return h;
	}

	// Each char contributes 8 table entries, one per bit that is clear.
	public static int xorMaskHash(char[] str, int mask, int[] table) {
		int h = str.length;
		// i counts bits and steps 8 per char, so str[i >> 3] is the current char and table needs
		// at least 8 * str.length entries. Bits above a char's low 8 are never tested.
		for (int i = 0, N_BITS = str.length << 3; i < N_BITS; i += 8) {
			int ch = str[i >> 3];
			if ((ch & 1) == 0)
				h ^= table[i + 0];
			if ((ch & 2) == 0)
				h ^= table[i + 1];
			if ((ch & 4) == 0)
				h ^= table[i + 2];
			if ((ch & 8) == 0)
				h ^= table[i + 3];
			if ((ch & 16) == 0)
				h ^= table[i + 4];
			if ((ch & 32) == 0)
				h ^= table[i + 5];
			if ((ch & 64) == 0)
				h ^= table[i + 6];
			if ((ch & 128) == 0)
				h ^= table[i + 7];
		}
		return h & mask;
	}

	public static int xorTableHash(char[] str, int mask, int[][] table) {
		int h = str.length;
		for (int i = 0; i < str.length; i++)
			h ^= table[i][str[i]];
		return h & mask;
	}

	static int seed = -2023358767;
	static int shift;

	// FNV-1.
	public static int fnv1Hash(byte[] str) {
		final int len = str.length;
		int h = 0x811c9dc5;
		for (int i = 0; i < len; i++) {
			h *= 0x01000193;
			// Java bytes are signed, so a byte of 0x80 or above sign-extends and flips the upper
			// 24 bits as well.
			h ^= str[i];
		}
		// With shift at its default 0, the plain hash is returned. Otherwise the high bits are
		// folded down and the result is masked with seed.
		if (shift == 0)
			return h;
		return (h ^ (h >> shift)) & seed;
	}

	public static int fnv1aFinalHash(byte[] str) {
		int hash = 0x811c9dc5;
		for (byte b : str) {
			// XOR comes before the multiply, the reverse of fnv1Hash, and extra shift-and-add
			// rounds follow.
			hash ^= b;
			hash *= 0x01000193;
		}
		hash += hash << 13;
		hash ^= hash >> 7;
		hash += hash << 3;
		hash ^= hash >> 17;
		hash += hash << 5;
		return hash;
	}

	// Same as above, but for Strings:
	public static int fnv1aStringHash(String str) {
		int hash = 0x811c9dc5;
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			hash ^= ch;
			hash *= 0x01000193;
		}
		hash += hash << 13;
		hash ^= hash >> 7;
		hash += hash << 3;
		hash ^= hash >> 17;
		hash += hash << 5;
		return hash;
	}

	public static int polyHash(String str) {
		int hash = 0;
		int a = 63689;
		for (int i = 0; i < str.length(); i++) {
			int ch = str.charAt(i);
			hash = hash * a + ch;
			a *= 378551;
		}
		return hash & 0x7fffffff;
	}

	public static int mixXorHash(String str) {
		int hash = 1315423911;
		for (int i = 0; i < str.length(); i++) {
			int ch = str.charAt(i);
			hash ^= (hash << 5) + ch + (hash >> 2);
		}
		return hash & 0x7fffffff;
	}

	public static int elfHash(String str) {
		int hash = 0;
		int temp = 0;
		for (int i = 0; i < str.length(); i++) {
			int ch = str.charAt(i);

			hash = (hash << 4) + ch;
			// Once the top nibble fills, it is shifted down by 24 with sign extension, XORed back
			// in, and the top nibble is cleared, so the hash stays within 28 bits.
			temp = hash & 0xF0000000;
			if (temp != 0) {
				hash = (hash ^ (temp >> 24)) & 0x0FFFFFFF;
			}
		}
		return hash & 0x7fffffff;
	}

	public static int elfHashMasked(String str) {
		int hash = 0;
		int temp = 0;
		for (int i = 0; i < str.length(); i++) {
			int ch = str.charAt(i);
			hash = (hash << 4) + ch;
			temp = (int) (hash & 0xF0000000L);
			if (temp != 0) {
				// Unlike elfHash, it clears only the top bits that were set, using ~temp instead
				// of a fixed 28-bit mask.
				hash = (hash ^ (temp >> 24)) & ~temp;
			}
		}
		return hash & 0x7fffffff;
	}

	public static int bkdrHash(String str) {
		int hash = 0;
		for (int i = 0; i < str.length(); i++) {
			int ch = str.charAt(i);
			hash = hash * 131 + ch;
		}
		return hash & 0x7fffffff;
	}

	public static int sdbmHash(String str) {
		int hash = 0;
		for (int i = 0; i < str.length(); i++) {
			int ch = str.charAt(i);
			// This equals hash * 65599 + ch, since 64 + 65536 - 1 = 65599.
			hash = (ch + (hash << 6) + (hash << 16) - hash);
		}
		return hash & 0x7fffffff;
	}

	public static int djbHash(String str) { // djb2
		int hash = 5381;
		for (int i = 0; i < str.length(); i++) {
			int ch = str.charAt(i);
			// (hash << 5) + hash is hash * 33, so "a" gives 5381 * 33 + 97 = 177670.
			hash = ((hash << 5) + hash) + ch;
		}
		return hash & 0x7fffffff;
	}

	public static int xorShiftHash(String str) {
		int h = str.length();
		for (int i = 0; i < str.length(); i++) {
			int ch = str.charAt(i);
			h = (h << 5) ^ (h >> 27) ^ ch;
		}
		return h & 0x7fffffff;
	}

	public static int alternatingXorHash(String str) {
		int h = 0;
		for (int i = 0; i < str.length(); i++) {
			int ch = str.charAt(i);
			h ^= (i & 1) == 0 ? (h << 7) ^ ch ^ (h >> 3) : ~((h << 11) ^ ch
					^ (h >> 5));
		}
		return h;
	}

	public static int hash31(String str) {
		int h = 0;
		for (int i = 0, j = 0, length = str.length(); i < length; i++, j++) {
			// Uses the same recurrence as String.hashCode and so returns the same value, e.g. "ab"
			// gives 97 * 31 + 98 = 3105. j always equals i.
			h = 31 * h + str.charAt(j);
		}
		return h;
	}

	public static long combinedHash64(String str) {
		// Places String.hashCode in the high 32 bits and ORs the FNV-1a string hash into the
		// result.
		return (((long) str.hashCode()) << 32) | fnv1aStringHash(str);
	}

	public static String hashHex(String s) {
		long hash = combinedHash64(s);
		return Long.toHexString(hash);
	}

	/**
	 * Uses >>> so that negative keys shift in zeros rather than copies of the sign bit.
	 */
	public static int mixInt(int key) {
		key += ~(key << 15);
		key ^= (key >>> 10);
		key += (key << 3);
		key ^= (key >>> 6);
		key += ~(key << 11);
		key ^= (key >>> 16);
		return key;
	}

}
