package com.al.gui.base;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** Filtr plikow dla JFileChooser (JFileChJPanel): katalogi i pliki o podanym rozszerzeniu. */
public class ExdFileFilterFileChooser extends FileFilter {

	String extension;
	String description;

	/**
	 * @param extension
	 *            Rozszerzenie bez kropki, np. "bin".
	 * @param description
	 *            Opis filtra.
	 */
	public ExdFileFilterFileChooser(String extension, String description) {
		this.extension = extension;
		this.description = description;
	}

	@Override
	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith("." + extension.toLowerCase());
	}

	@Override
	public String getDescription() {
		return description;
	}
}
