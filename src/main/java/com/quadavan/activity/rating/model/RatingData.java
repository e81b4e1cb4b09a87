/*
 * Holds the settings for one rating page as a Serializable object: text, rating range and step,
 * page numbers, and which controls to show. Strings start empty, numbers start at zero and flags
 * start false. Setters store values exactly as given with no checks, so a minimum above the
 * maximum, or a null string, is kept.
 */
package com.quadavan.activity.rating.model;

import java.io.Serializable;

public class RatingData implements Serializable {

	/**
	 * pageNumber and currentPage are separate fields with separate accessors; setting one leaves
	 * the other unchanged.
	 */
	public int pageNumber,
			ratingStep, maxRating, minRating,

	pageCount, currentPage;

	/**
	 * Because the defaults are empty strings, getters return an empty string rather than null
	 * unless a setter was given null.
	 */
	public String title = "", body = "", subtitle = "", buttonText = "",
			footer = "", redirectUrl = "";

	/**
	 * All four flags stay false until their setters are called.
	 */
	public boolean showNext = false, showPrevious = false,

	showRedirect = false,

	showYesNo = false;

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;

	}

	public void setShowRedirect(boolean b) {
		this.showRedirect = b;
	}

	public String getRedirectUrl() {
		return redirectUrl;

	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setShowYesNo(boolean b) {
		this.showYesNo = b;
	}

	public int getPageCount() {
		return pageCount;
	}

	/**
	 * The parameter is named currentPageNo but is stored in currentPage, which getCurrentPage
	 * reads back.
	 */
	public void setCurrentPage(int currentPageNo) {
		this.currentPage = currentPageNo;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setShowPrevious(boolean b) {
		this.showPrevious = b;
	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setMinRating(int minRating) {
		this.minRating = minRating;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setShowNext(boolean b) {
		this.showNext = b;
	}

	public String getBody() {
		return body;
	}

	public void setMaxRating(int maxRating) {
		this.maxRating = maxRating;

	}

	public void setFooter(String footer) {
		this.footer = footer;
	}

	public int getMinRating() {
		return minRating;
	}

	public void setRatingStep(int ratingSteps) {
		this.ratingStep = ratingSteps;

	}

	public void setButtonText(String buttonTxt) {
		this.buttonText = buttonTxt;

	}

	public int getMaxRating() {
		return maxRating;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getFooter() {
		return footer;
	}

	public int getRatingStep() {
		return ratingStep;
	}

	public String getButtonText() {
		return buttonText;
	}

	public boolean isShowRedirect() {
		return showRedirect;
	}

	public boolean isShowYesNo() {
		return showYesNo;
	}

	public boolean isShowPrevious() {
		return showPrevious;
	}

	public boolean isShowNext() {
		return showNext;
	}

}
