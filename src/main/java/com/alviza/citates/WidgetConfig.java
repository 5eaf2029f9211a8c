/*
 * Activity that holds widget preference key names and two fixed label lists: zodiac signs and
 * horoscope categories. onCreate only calls the superclass and sets no content view, and onClick
 * does nothing.
 */
package com.alviza.citates;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class WidgetConfig extends Activity{
	
	/**
	 * Starts at 0 and is not changed anywhere in this class.
	 */
	int widgetID = 0;
	Intent resultValue;
	public static final String WIDGET_PREF = "widget_pref";
	/**
	 * Both key names end in an underscore, so they read as prefixes rather than complete keys.
	 */
	public static final String WIDGET_CATEGORY = "widget_category_";
	public static final String WIDGET_ZNAK = "widget_znak_";
	
	//массив знаков зодиака
    private final String[] Signs = {
    		"Овен",
    		"Телец",
    		"Близнецы",
    		"Рак",
    		"Лев",
    		"Дева",
    		"Весы",
    		"Скорпион",
    		"Стрелец",
    		"Козерог",
    		"Водолей",
    		"Рыбы"	 };
    
    
  //массив категории гороскопов
    private final String[] CategorHoro = {
    		"Общий",
    		"Эротический",
    		"Антигороскоп",
    		"Бизнес",
    		"Здоровье",
    		"Кулинарный"
    		};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		}

	public void onClick(View v) {
		
		}

}
