/*
 * A JScrollPane subclass that adds no behaviour; its constructors pass the view and optional
 * scroll-bar policies straight through.
 */
package com.cyralix.customui.gdui;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * The tool's scroll pane.
 */
public class GDScrollPane extends JScrollPane {
	private static final long serialVersionUID = 1L;

	public GDScrollPane(Component view) {
		super(view);
	}

	public GDScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
		super(view, vsbPolicy, hsbPolicy);
	}
}
