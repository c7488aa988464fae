/*
 * Holds one photo entry of a butterfly as read from the XML data: its file name, its comment text,
 * and flags for quiz use, puzzle use and vertical orientation. ButterflyXmlHandler fills it
 * through the setters, and each boolean stays false unless its setter is called.
 */
package com.bririren.butterflies.kerala.xml;

public class BIButterflyPhotoLocation {

	private String fileName;
	private String photoInfo;
	private boolean showInQuiz;
	private boolean showInPuzzle;
	private boolean vertical;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getPhotoInfo() {
		return photoInfo;
	}

	public void setPhotoInfo(String photoInfo) {
		this.photoInfo = photoInfo;
	}

	public boolean showInQuiz() {
		return showInQuiz;
	}

	public void setShowInQuiz(boolean showInQuiz) {
		this.showInQuiz = showInQuiz;
	}

	public boolean showInPuzzle() {
		return showInPuzzle;
	}

	public void setShowInPuzzle(boolean showInPuzzle) {
		this.showInPuzzle = showInPuzzle;
	}

	public boolean isVertical() {
		return vertical;
	}

	public void setVertical(boolean vertical) {
		this.vertical = vertical;
	}

}
