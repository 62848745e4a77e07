/*
 * Draws a buffered image scaled by a fixed factor as a transparent panel with no layout manager,
 * whose preferred, minimum and maximum sizes all equal the scaled image size. The constructor or
 * re_BackgroundPanel fixes the factor and size, and paintComponent applies the same factor to the
 * graphics transform so the image fills exactly that area.
 */
package com.cyralix.clockconfigview;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

class BackgroundPanel extends JPanel
{
	private static final long serialVersionUID = -6352788025440244338L;

	private BufferedImage image = null;
	/**
	 * Multiplier in getPreferredSize; it is private and stays 1.0 here, so the preferred size
	 * equals imageSize.
	 */
	private Double ZoomInOutVal = 1.0;
	private Dimension imageSize;
    private double scale_size;

    public BackgroundPanel(BufferedImage image, Double re_size)
    {
    	scale_size = re_size;
        this.image = image;
        // The int cast truncates, so a 401x300 image at 0.5 gives 200x150.
        imageSize = new Dimension((int)((this.image.getWidth(null)) * scale_size), (int)((this.image.getHeight(null)) * scale_size));
        setLayout(null);
        setMaximumSize(getPreferredSize());
        setMinimumSize(getPreferredSize());
        setOpaque(false);
    }
    
    
    public void re_BackgroundPanel(BufferedImage image, Double re_size)
    {
    	scale_size = re_size;
        this.image = image;
        imageSize = new Dimension((int)((this.image.getWidth(null)) * scale_size), (int)((this.image.getHeight(null)) * scale_size));
        setLayout(null);
        setMaximumSize(getPreferredSize());
        setMinimumSize(getPreferredSize());
        setOpaque(false);
    }
    
    
    @Override
    public Dimension getPreferredSize() {
    	// Works out to imageSize times ZoomInOutVal, since w + w*(z-1) = w*z.
    	return new Dimension((int)(imageSize.width + imageSize.width * (this.ZoomInOutVal - 1)), 
    						 (int)(imageSize.height + imageSize.height * (this.ZoomInOutVal - 1)));
    }

    @Override
    protected void paintComponent(Graphics g)
    {
        if (image != null)
        {
            super.paintComponent(g);
            // Drawing on a copy keeps the scale and hint from affecting later painting with g.
            Graphics2D g2d = (Graphics2D) g.create();
            g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
            					 RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g2d.scale(scale_size, scale_size);
            g2d.drawImage(image, 0, 0, this);
            g2d.dispose();
        }
    }
}
