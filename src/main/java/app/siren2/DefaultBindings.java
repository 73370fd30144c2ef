/*
 * Registers the default binding for each view class by calling
 * createItem(binding).forView(viewClass) in the constructor. Some binding instances are shared by
 * several view classes, and some view classes are registered more than once. Button gets both a
 * text binding and ButtonBinding. CheckBox and SwitchCompat each get the compound button binder
 * and then a dedicated binding. How duplicate registrations combine is up to BindingSet.
 */
package app.siren2;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.SwitchCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.card.MaterialCardView;

import app.databinding.BindingSet;
import app.list.swipe.RefreshBinding;
import it.galrivex.mobile.commonassets.databinding.binding.ButtonBinding;
import it.galrivex.mobile.commonassets.databinding.binding.CardBinding;
import it.galrivex.mobile.commonassets.databinding.binding.CheckBoxBinding;
import it.galrivex.mobile.commonassets.databinding.binding.CompoundButtonBinder;
import it.galrivex.mobile.commonassets.databinding.binding.SirenImageBinding;
import it.galrivex.mobile.commonassets.databinding.binding.SirenSwitchBinding;
import it.galrivex.mobile.commonassets.databinding.binding.SirenTextBinding;
import it.galrivex.mobile.commonassets.databinding.binding.SirenViewBinder;
import it.galrivex.mobile.commonassets.databinding.binding.TextFieldBinder;

/**
 * Insieme predefinito delle associazioni tra binding e tipi di view.
 */
public class DefaultBindings extends BindingSet
{
    public DefaultBindings()
    {
        // One FIT_CENTER image binding instance serves both ImageView and ImageButton.
        final SirenImageBinding imageBinding = new SirenImageBinding(ImageView.ScaleType.FIT_CENTER);
        createItem(imageBinding).forView(ImageView.class);
        createItem(imageBinding).forView(ImageButton.class);
        
        final SirenTextBinding textBinding = new SirenTextBinding();
        // First of two registrations for Button; ButtonBinding is added for the same class just
        // below.
        createItem(textBinding).forView(Button.class);

        final ButtonBinding buttonBinder = new ButtonBinding();
        createItem(buttonBinder).forView(Button.class);
        
        final TextFieldBinder textFieldBinder = new TextFieldBinder();
        createItem(textFieldBinder).forView(EditText.class);
        
        final CompoundButtonBinder compoundButtonBinder = new CompoundButtonBinder();
        // A single compound button binder instance covers Switch, SwitchCompat, CheckBox and
        // ToggleButton.
        createItem(compoundButtonBinder).forView(Switch.class);
        createItem(compoundButtonBinder).forView(SwitchCompat.class);
        createItem(compoundButtonBinder).forView(CheckBox.class);
        createItem(compoundButtonBinder).forView(ToggleButton.class);

        // Reuses the same SirenTextBinding instance already registered for Button.
        createItem(textBinding).forView(TextView.class);
        
        final SirenViewBinder viewBinder = new SirenViewBinder();
        createItem(viewBinder).forView(View.class);
        
        final RefreshBinding refreshBinding = new RefreshBinding();
        createItem(refreshBinding).forView(SwipeRefreshLayout.class);
        
        final CardBinding cardBinding = new CardBinding();
        createItem(cardBinding).forView(MaterialCardView.class);

        final CheckBoxBinding checkBoxBinding = new CheckBoxBinding();
        // Second registration for CheckBox, after the compound button binder above.
        createItem(checkBoxBinding).forView(CheckBox.class);

        final SirenSwitchBinding switchBinding = new SirenSwitchBinding();
        // Second registration for SwitchCompat, after the compound button binder above.
        createItem(switchBinding).forView(SwitchCompat.class);
    }
}
