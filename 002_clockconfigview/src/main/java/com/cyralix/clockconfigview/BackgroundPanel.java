/*
 * Shows a background image at a fixed scale in a panel whose child controls sit at absolute
 * positions, and draws outlines over those controls. Error components get a steady red outline,
 * and their tooltips are swapped for error text and later restored. One highlighted component gets
 * a blue outline that blinks on a Swing timer and then stays lit. Pressing and dragging on the
 * panel scrolls the enclosing GDScrollPane's viewport, and a click clears the highlight. Setters
 * and timer ticks only change fields and call repaint, and paintComponent draws from those fields.
 */
package com.cyralix.clockconfigview;

import com.cyralix.customui.gdui.GDScrollPane;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Background Canvas
 */
class BackgroundPanel extends JPanel {

    private static final long serialVersionUID = -6352788025440244338L;

    // 图片相关
    private BufferedImage image = null;
    /**
     * Zoom factor applied on top of imageSize in getPreferredSize; at 1.0 the preferred size
     * equals imageSize.
     */
    private Double ZoomInOutVal = 1.0;
    /**
     * Image dimensions times scale_size, truncated to int; e.g. a 1000x500 image at 0.8 gives
     * 800x400. Recomputed whenever the image or the scale is replaced.
     */
    private Dimension imageSize;
    private double scale_size;

    // 高亮相关
    private Component highlightedComponent = null;
    private Vector<Component> highlightedComponents = new Vector<>();
    /**
     * Components drawn with a red outline; an entry is added only if it is non-null and showing at
     * the time of the call.
     */
    private Vector<Component> errorComponents = new Vector<>(); // 错误组件集合
    /**
     * True during the lit phase of the blue outline; each timer tick flips it.
     */
    private boolean isBlinking = false;
    private int blinkCount = 0;
    /**
     * Timer ticks before the blink stops; at 300 ms per tick, six toggles take 1.8 s and the
     * seventh tick stops the timer.
     */
    private int totalBlinks = 6;
    private Timer blinkTimer;

    // 拖动相关
    private Point lastDragPoint = null;
    /**
     * Set once a drag event follows a press; cleared on both press and release.
     */
    private boolean isDragging = false;

    // 错误提示相关
    private Map<Component, String> originalTooltips = new HashMap<>(); // 保存原始提示

    /**
     * 设置多个需要标记为错误的组件
     */
    public void setErrorComponents(Vector<Component> components, Map<Component, String> errorTooltips) {
        // A null list acts as a request to clear all current marks.
        if (components == null) {
            clearErrorComponents();
            return;
        }

        // 清空现有错误组件
        // and put back the tooltips that the earlier list replaced
        clearErrorComponents();

        // 保存原始提示内容
        for (Component comp : components) {
            // Components that are not currently showing are skipped, so they get neither an
            // outline nor a changed tooltip.
            if (comp != null && comp.isShowing()) {
                // The current tooltip is saved before it is replaced, so clearErrorComponents can
                // put it back. The earlier marks were cleared above, so this is the component's own
                // tooltip.
                originalTooltips.put(comp, ((JComponent) comp).getToolTipText());

                // 设置错误提示
                String errorTooltip = errorTooltips.get(comp);
                // errorTooltips is read for every showing component, so it must be non-null then;
                // a component with no entry keeps its tooltip but is still outlined.
                if (errorTooltip != null) {
                    ((JComponent) comp).setToolTipText(errorTooltip);
                }

                errorComponents.add(comp);
            }
        }
        repaint();
    }

    /**
     * 设置多个错误组件（不修改提示内容）
     */
    public void setErrorComponents(Vector<Component> components) {
        // As in the tooltip overload, the earlier marks are cleared and their tooltips put back; a
        // null list clears everything.
        if (components == null) {
            clearErrorComponents();
            return;
        }

        clearErrorComponents();
        for (Component comp : components) {
            if (comp != null && comp.isShowing()) {
                errorComponents.add(comp);
            }
        }
        repaint();
    }

    /**
     * 清除所有错误组件的标记
     */
    public void clearErrorComponents() {
        // With no marked components there is nothing to restore or repaint, so the call does
        // nothing.
        if (errorComponents.isEmpty()) {
            return;
        }

        // 恢复原始提示内容
        for (Component comp : errorComponents) {
            // Only components marked through the tooltip overload have a saved entry; those from
            // the plain overload keep whatever tooltip they have.
            if (originalTooltips.containsKey(comp)) {
                ((JComponent) comp).setToolTipText(originalTooltips.get(comp));
            }
        }

        // 清空集合
        originalTooltips.clear();
        errorComponents.clear();
        repaint();
    }

    /**
     * One adapter serves as both the mouse and the mouse-motion listener, so re_BackgroundPanel
     * can find it by identity and avoid adding it twice.
     */
    private final MouseAdapter highlightMouseListener = new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
            // Any click on the panel itself ends the blinking highlight.
            clearHighlight();
        }

        public void mousePressed(MouseEvent e) {
            // 记录拖动起点
            lastDragPoint = e.getPoint();
            isDragging = false;
        }

        public void mouseReleased(MouseEvent e) {
            // 重置拖动状态
            lastDragPoint = null;
            isDragging = false;
        }

        public void mouseDragged(MouseEvent e) {
            // A drag with no recorded press point is ignored.
            if (lastDragPoint != null) {
                isDragging = true;

                // 获取最近的GDScrollPane
                GDScrollPane scrollPane = (GDScrollPane) SwingUtilities.getAncestorOfClass(GDScrollPane.class,
                        BackgroundPanel.this);
                if (scrollPane != null) {
                    JViewport viewport = scrollPane.getViewport();
                    if (viewport != null) {
                        // 计算移动距离
                        int deltaX = lastDragPoint.x - e.getX();
                        int deltaY = lastDragPoint.y - e.getY();

                        // 获取当前视图位置
                        Point currentViewPosition = viewport.getViewPosition();
                        int newX = currentViewPosition.x + deltaX;
                        int newY = currentViewPosition.y + deltaY;

                        // 限制滚动范围
                        Dimension viewSize = viewport.getSize();
                        Dimension contentSize = getPreferredSize();
                        // Clamps to the range 0 to content minus viewport; e.g. 1200-wide content
                        // in an 800-wide viewport allows x from 0 to 400. When the content is
                        // narrower than the viewport, the upper bound goes negative and Math.max
                        // pins x to 0.
                        newX = Math.max(0, Math.min(newX, contentSize.width - viewSize.width));
                        newY = Math.max(0, Math.min(newY, contentSize.height - viewSize.height));

                        // 更新视图位置
                        viewport.setViewPosition(new Point(newX, newY));
                    }
                }
            }
        }
    };

    /**
     * The image must be non-null because its size is read at once; scale_size scales both
     * imageSize and the drawn image.
     */
    public BackgroundPanel(BufferedImage im, Double re_size) {
        scale_size = re_size;
        image = im;
        imageSize = new Dimension((int) (image.getWidth(null) * scale_size), (int) (image.getHeight(null) * scale_size));
        setLayout(null);
        // Minimum and maximum sizes are pinned to the preferred size computed now, so the parent's
        // layout keeps the panel at the image's scaled size.
        setMaximumSize(getPreferredSize());
        setMinimumSize(getPreferredSize());
        setOpaque(false);

        // 添加鼠标监听器但不自动开始闪烁
        addMouseListener(highlightMouseListener);
        addMouseMotionListener(highlightMouseListener);

        // 创建闪烁定时器
        blinkTimer = new Timer(300, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // On the tick after the last toggle, the timer stops and isBlinking goes false.
                // paintComponent then draws the outline steadily because the timer is no longer
                // running.
                if (blinkCount >= totalBlinks) {
                    blinkTimer.stop();
                    isBlinking = false;
                    blinkCount = 0;
                    repaint();
                    return;
                }

                isBlinking = !isBlinking;
                blinkCount++;
                repaint();
            }
        });
    }

    /**
     * 设置需要高亮显示的控件
     * 
     * @param comp 需要高亮的控件
     */
    public void setHighlightedComponent(Component comp) {
        // 清除之前的高亮
        highlightedComponents.clear();

        // A null or hidden component removes any current highlight rather than highlighting
        // nothing.
        if (comp == null || !comp.isShowing()) {
            clearHighlight();
            return;
        }

        highlightedComponent = comp;
        highlightedComponents.add(comp);

        // 开始闪烁
        isBlinking = true;
        blinkCount = 0;
        // Restarting resets the tick sequence, so highlighting a new component mid-blink begins a
        // fresh set of six toggles.
        if (blinkTimer.isRunning()) {
            blinkTimer.stop();
        }
        blinkTimer.start();
        repaint();
    }

    /**
     * 清除高亮显示
     */
    public void clearHighlight() {
        // Skips the repaint when nothing is highlighted, so repeated clicks on the panel do no
        // extra work.
        if (highlightedComponent != null || !highlightedComponents.isEmpty()) {
            highlightedComponent = null;
            highlightedComponents.clear();
            if (blinkTimer != null && blinkTimer.isRunning()) {
                blinkTimer.stop();
            }
            isBlinking = false;
            blinkCount = 0;
            repaint();
        }
    }

    /**
     * Replaces the image and scale on an existing panel and recomputes imageSize and the pinned
     * sizes as the constructor does; the blink timer and existing marks are left unchanged.
     */
    public void re_BackgroundPanel(BufferedImage im, Double re_size) {
        scale_size = re_size;
        image = im;
        imageSize = new Dimension((int) (image.getWidth(null) * scale_size), (int) (image.getHeight(null) * scale_size));
        setLayout(null);
        setMaximumSize(getPreferredSize());
        setMinimumSize(getPreferredSize());
        setOpaque(false);

        // 检查是否已经存在相同的MouseListener
        boolean hasListener = false;
        boolean hasMouseMotionListener = false;

        // The adapter is compared by identity; registering it twice would make each press, drag
        // and click run twice.
        for (MouseListener listener : getMouseListeners()) {
            if (listener == highlightMouseListener) {
                hasListener = true;
                break;
            }
        }

        for (MouseMotionListener listener : getMouseMotionListeners()) {
            if (listener == highlightMouseListener) {
                hasMouseMotionListener = true;
                break;
            }
        }

        if (!hasListener) {
            addMouseListener(highlightMouseListener);
        }
        if (!hasMouseMotionListener) {
            addMouseMotionListener(highlightMouseListener);
        }
    }

    /**
     * 获取Panel首选大小
     */
    public Dimension getPreferredSize() {
        // Equals imageSize times the zoom factor, written as size + size*(zoom-1); e.g. width 800
        // at zoom 1.5 gives 800 + 400 = 1200, and at 1.0 it stays 800.
        return new Dimension((int) (imageSize.width + (imageSize.width * (ZoomInOutVal - 1.0))),
                (int) (imageSize.height + (imageSize.height * (ZoomInOutVal - 1.0))));
    }

    /**
     * 重绘BackgroundPanel
     */
    protected void paintComponent(Graphics g) {
        // Without an image nothing is painted, not even the panel's own background.
        if (image == null) {
            return;
        }

        super.paintComponent(g);

        // 绘制背景图
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        // The scale is applied to a copy of the Graphics, so the image is drawn scaled while the
        // outlines below stay in unscaled panel coordinates.
        g2d.scale(scale_size, scale_size);
        g2d.drawImage(image, 0, 0, this);
        g2d.dispose();

        // 绘制错误组件的红色边框
        if (!errorComponents.isEmpty()) {
            g2d = (Graphics2D) g.create();
            g2d.setColor(Color.RED);
            g2d.setStroke(new BasicStroke(2.0f));

            for (Component comp : errorComponents) {
                Rectangle bounds = comp.getBounds();
                // Each outline sits 3 px outside the component's bounds; e.g. bounds
                // (10,20,100,30) give a rectangle at (7,17) sized 106x36.
                g2d.drawRect(bounds.x - 3, bounds.y - 3, bounds.width + 6, bounds.height + 6);
            }
            g2d.dispose();
        }

        // 闪烁结束后或闪烁亮起时绘制蓝色高亮框
        if (!blinkTimer.isRunning() || isBlinking) {
            // Reached either in the lit phase while the timer runs or after it has stopped, so
            // once the blink ends the outline stays on until clearHighlight removes it.
            g2d = (Graphics2D) g.create();
            g2d.setColor(Color.BLUE);
            g2d.setStroke(new BasicStroke(2.0f));

            // 绘制所有高亮组件的边框
            if (highlightedComponent != null) {
                Rectangle bounds = highlightedComponent.getBounds();
                g2d.drawRect(bounds.x - 3, bounds.y - 3, bounds.width + 6, bounds.height + 6);
            }

            // 绘制额外的高亮组件
            for (Component comp : highlightedComponents) {
                if (comp != highlightedComponent) { // 避免重复绘制
                    Rectangle bounds = comp.getBounds();
                    g2d.drawRect(bounds.x - 3, bounds.y - 3, bounds.width + 6, bounds.height + 6);
                }
            }
            g2d.dispose();
        }
    }
}
