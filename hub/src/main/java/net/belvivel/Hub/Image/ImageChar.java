package net.belvivel.Hub.Image;

/**
 * Characters that an image is drawn with, one a pixel.
 */
public enum ImageChar {
	BLOCK('\u2588');

	private char c;

	ImageChar(char c) {
		this.c = c;
	}

	public char getChar() {
		return c;
	}
}
