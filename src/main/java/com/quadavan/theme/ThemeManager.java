/*
 * Holds one lazily created ThemeManager and hands out ThemeConfig objects, which are plain mutable
 * bags of colours, fonts, texts and spacing for the notifications screens. The first getInstance
 * call creates the manager and then runs the static applyDefaults, which asks the manager for a
 * new ThemeConfig and fills it with the built-in values. The manager keeps no config of its own,
 * so every createConfig call returns a separate object with Java's zero, null or field-initializer
 * values until its applyDefaults or setters are called.
 */
package com.quadavan.theme;

import android.graphics.Color;
import android.graphics.Typeface;

public class ThemeManager {
    /**
     * Stays null until the first getInstance call; every later call returns this same object.
     */
    private static ThemeManager themeManager = null;

    /**
     * Private, so getInstance is the only way to obtain a manager.
     */
    private ThemeManager()
    {

    }

    public static ThemeManager getInstance()
    {
        if(themeManager == null)
        {
            themeManager = new ThemeManager();
            applyDefaults();
        }
        return themeManager;
    }

    /**
     * Builds a fresh config on each call. Two calls give two independent objects, and a change to
     * one is not seen by the other.
     */
    public ThemeConfig createConfig()
    {
        return new ThemeConfig();
    }

    public static void applyDefaults()
    {
        // The config built here is local to this method, so its defaults apply only to this
        // instance.
        ThemeConfig tc = ThemeManager.getInstance().createConfig();
        tc.applyDefaults();
    }

    /**
     * Fields are public and can be read or written directly as well as through the setters. Int
     * colour fields default to 0, which Android reads as fully transparent. Typeface and String
     * fields start as null.
     */
    public static class ThemeConfig
    {

       /**
        * The style, padding, rowPadding and margin fields are initialised to 0 here, and
        * applyDefaults sets the same value again.
        */
       public int style = 0;
       public int titleTextColor;
       public String title;
       public Typeface titleFont;
       public int accentColor;
       public String cancelText;
       public int padding = 0;
       public Typeface cancelFont;

       public int buttonColor;
       public String loadMoreText;
       public int rowPadding = 0;
       public int buttonTextColor;
       public Typeface loadMoreFont;
       public int questionColor;
       public Typeface headerFont;
       public Typeface bodyFont;
       public int backgroundColor;
       public int dividerColor;
       public int textColor;
       public int hintColor;
       public Typeface buttonFont;
       public int progressColor;
       public int cardColor;
       public String headerText;
       public int headerColor;
       public String dismissText;
       public int margin = 0;
       public int toolbarColor;

       public Typeface getTitleFont() {
           return titleFont;
       }

       public void setStyle(int style) {
           this.style = style;
       }

       public void setTitleFont(Typeface titleFont) {
           this.titleFont = titleFont;
       }

       public void setTitle(String title) {
           this.title = title;
       }
       public Typeface getHeaderFont() {
           return headerFont;
       }

       public Typeface getBodyFont() {
           return bodyFont;
       }

       public void setTitleTextColor(int titleTextColor) {
           this.titleTextColor = titleTextColor;
       }

       public void setCancelFont(Typeface cancelFont) {
           this.cancelFont = cancelFont;
       }

       public void setCancelText(String cancelText) {
           this.cancelText = cancelText;
       }

       public int getBackgroundColor() {
           return this.backgroundColor;
       }

       public void setAccentColor(int accentColor) {
           this.accentColor = accentColor;
       }

       public void setLoadMoreFont(Typeface loadMoreFont) {
           this.loadMoreFont = loadMoreFont;
       }

       public void setLoadMoreText(String loadMoreText) {
           this.loadMoreText = loadMoreText;
       }

       public int getDividerColor() {
           return this.dividerColor;
       }

       public void setButtonColor(int buttonColor) {
           this.buttonColor = buttonColor;
       }

       /**
        * The parameter name differs from the field, but the value is stored in headerFont.
        */
       public void setHeaderFont(Typeface ratingHeaderFont) {
           this.headerFont = ratingHeaderFont;
       }

       public void setHeaderText(String ratingHeaderText) {
           this.headerText = ratingHeaderText;
       }

       public Typeface getButtonFont() {
           return this.buttonFont;
       }

       public void setPadding(int padding) {
           this.padding = padding;
       }

       public void setBodyFont(Typeface ratingBodyFont) {
           this.bodyFont = ratingBodyFont;
       }

       public void setDismissText(String dismissText) {
           this.dismissText = dismissText;
       }

       public int getCardColor() {
           return this.cardColor;
       }


       public void setQuestionColor(int questionColor) {
           this.questionColor = questionColor;
       }

       public void setButtonFont(Typeface buttonFont) {
           this.buttonFont = buttonFont;
       }

       public String getHeaderText() {
           return this.headerText;
       }

       public void setButtonTextColor(int buttonTextColor) {
           this.buttonTextColor = buttonTextColor;
       }

       public int getHeaderColor() {
           return this.headerColor;
       }

       public void setRowPadding(int rowPadding) {
           this.rowPadding = rowPadding;
       }

       public int getToolbarColor() {
           return this.toolbarColor;
       }

       public void setTextColor(int textColor) {
           this.textColor = textColor;
       }

       public int getMargin() {
           return this.margin;
       }

       public void setHintColor(int hintColor) {
           this.hintColor = hintColor;
       }

       public String getDismissText() {
           return this.dismissText;
       }


       public void setBackgroundColor(int backgroundColor) {
           this.backgroundColor = backgroundColor;
       }


       /**
        * Each setter only stores its value, so the order of the calls has no effect. Calling this
        * again overwrites any value a caller set earlier.
        */
       public void applyDefaults()
       {
           setStyle(0);
           setTitleTextColor(Color.WHITE);
           setTitle("Notifications");
           setTitleFont(Typeface.DEFAULT);
           // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so any
           // new literal here must be a valid colour string. The accent, button, question,
           // progress and header colours all use this same value.
           setAccentColor(Color.parseColor("#23A2B3"));
           setCancelText("Cancel");
           setPadding(0);
           setCancelFont(Typeface.DEFAULT);
           setButtonColor(Color.parseColor("#23A2B3"));
           setLoadMoreText("Load More");
           setRowPadding(0);
           setButtonTextColor(Color.WHITE);
           setLoadMoreFont(Typeface.DEFAULT);
           setQuestionColor(Color.parseColor("#23A2B3"));
           setHeaderFont(Typeface.DEFAULT);
           setBodyFont(Typeface.DEFAULT);
           setBackgroundColor(Color.parseColor("#F2F2F2"));
           // The divider, toolbar, title text and button text colours are all Color.WHITE.
           setDividerColor(Color.WHITE);
           setTextColor(Color.parseColor("#000000"));
           setHintColor(Color.parseColor("#BDBDBD"));
           setButtonFont(Typeface.DEFAULT);
           setProgressColor(Color.parseColor("#23A2B3"));
           setCardColor(Color.parseColor("#F7F7F7"));
           setHeaderText("ACTIVITIES");
           setHeaderColor(Color.parseColor("#23A2B3"));
           // The dismiss text is upper case, while cancelText above holds a separately cased word.
           // Each field is read on its own.
           setDismissText("CANCEL");
           setMargin(0);
           setToolbarColor(Color.WHITE);
       }


       public void setDividerColor(int dividerColor) {
           this.dividerColor = dividerColor;
       }

       public void setProgressColor(int progressColor) {
           this.progressColor = progressColor;
       }

       public void setCardColor(int cardColor) {
           this.cardColor = cardColor;
       }

       public void setHeaderColor(int headerColor) {
           this.headerColor = headerColor;
       }

       public void setToolbarColor(int toolbarColor) {
           this.toolbarColor = toolbarColor;
       }

       public void setMargin(int margin) {
           this.margin = margin;
       }
   }
}
