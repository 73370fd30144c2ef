package it.galrivex.mobile.ui

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.bottomnavigation.BottomNavigationView
import it.galrivex.mobile.databinding.annotation.UI
import navigation.tabbar.BottomNavigationSirenBinding

/**
 * Adds no behaviour to BottomNavigationView beyond carrying the bottom navigation binding annotation.
 */
@UI.DatabindWith(BottomNavigationSirenBinding::class)
class GalrivexBottomNavigationView(context: Context, attributeSet: AttributeSet) : BottomNavigationView(context, attributeSet)
