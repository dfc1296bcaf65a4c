/*
 * Turns an image into chat lines. The image is redrawn at the requested height with its width kept
 * in proportion, then each pixel is matched to the nearest of the sixteen chat colours by squared
 * RGB distance. The lines are built once in the constructor, and getLines returns that array.
 */
package net.belvivel.Hub.Image;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.bukkit.ChatColor;

/**
 * An image drawn as lines of text: scaled to the given height, each pixel becomes the given
 * character in the nearest chat colour. Transparent pixels become spaces.
 */
public class ImageMessage {

	// The chat colours and the colours they show as
	private static final ChatColor[] COLORS = { ChatColor.BLACK, ChatColor.DARK_BLUE, ChatColor.DARK_GREEN, ChatColor.DARK_AQUA,
			ChatColor.DARK_RED, ChatColor.DARK_PURPLE, ChatColor.GOLD, ChatColor.GRAY, ChatColor.DARK_GRAY, ChatColor.BLUE,
			ChatColor.GREEN, ChatColor.AQUA, ChatColor.RED, ChatColor.LIGHT_PURPLE, ChatColor.YELLOW, ChatColor.WHITE };
	/**
	 * Parallel to COLORS: RGB[i] is how COLORS[i] shows, so closest() finds an index here and
	 * returns COLORS at that index.
	 */
	private static final Color[] RGB = { new Color(0, 0, 0), new Color(0, 0, 170), new Color(0, 170, 0), new Color(0, 170, 170),
			new Color(170, 0, 0), new Color(170, 0, 170), new Color(255, 170, 0), new Color(170, 170, 170), new Color(85, 85, 85),
			new Color(85, 85, 255), new Color(85, 255, 85), new Color(85, 255, 255), new Color(255, 85, 85), new Color(255, 85, 255),
			new Color(255, 255, 85), new Color(255, 255, 255) };

	private String[] lines;

	public ImageMessage(BufferedImage image, int height, char imgChar) {
		// Integer division keeps the aspect ratio. A 32×16 image at height 8 gives 32*8/16 = 16
		// columns, and a very tall, thin image that would give 0 gets 1.
		int width = Math.max(1, image.getWidth() * height / image.getHeight());
		BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = scaled.createGraphics();
		g.drawImage(image, 0, 0, width, height, null);
		g.dispose();
		lines = new String[height];
		for (int y = 0; y < height; y++) {
			StringBuilder line = new StringBuilder();
			for (int x = 0; x < width; x++) {
				Color c = new Color(scaled.getRGB(x, y), true);
				// Alpha below 128 counts as transparent. Every visible cell carries its own colour
				// code, so a 16-wide line holds 16 codes.
				line.append(c.getAlpha() < 128 ? ChatColor.RESET + " " : closest(c).toString() + imgChar);
			}
			lines[y] = line.toString();
		}
	}

	private static ChatColor closest(Color c) {
		int best = 0;
		double bestDistance = Double.MAX_VALUE;
		for (int i = 0; i < RGB.length; i++) {
			double distance = Math.pow(c.getRed() - RGB[i].getRed(), 2) + Math.pow(c.getGreen() - RGB[i].getGreen(), 2) + Math.pow(c.getBlue() - RGB[i].getBlue(), 2);
			// Strict less-than keeps the earlier entry on a tie. For (200,100,0), GOLD scores
			// 55²+70² = 7925 and beats RED at 10475.
			if (distance < bestDistance) {
				bestDistance = distance;
				best = i;
			}
		}
		return COLORS[best];
	}

	public String[] getLines() {
		return lines;
	}
}
