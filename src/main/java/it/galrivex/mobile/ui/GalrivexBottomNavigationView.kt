package it.galrivex.mobile.ui

import android.content.Context
import android.util.AttributeSet
import navbar.BottomBarView
import it.galrivex.mobile.databinding.annotation.UI
import navigation.tabbar.BottomNavigationSirenBinding

/**
 * Adds no behaviour to BottomBarView beyond carrying the bottom navigation binding annotation.
 */
@UI.DatabindWith(BottomNavigationSirenBinding::class)
class GalrivexBottomNavigationView(context: Context, attributeSet: AttributeSet) : BottomBarView(context, attributeSet)
