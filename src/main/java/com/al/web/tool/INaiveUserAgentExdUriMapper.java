/*
 * Contract that returns a BufferedImage for a fingerprint and a URI.
 */
package com.al.web.tool;

import java.awt.image.BufferedImage;

public interface INaiveUserAgentExdUriMapper {
	public BufferedImage getBufferedImageByUri(String fingerprint, String uri) throws Exception;
}
