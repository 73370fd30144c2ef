package it.galrivex.mobile.appuni.ui.fragment;

import it.galrivex.mobile.appuni.presentation.form.BaseFormFragment;
import it.galrivex.mobile.appuni.presenter.base.BasePresenter;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.ui.view.contract.BaseView;

/**
 * A form screen driven by a presenter: each entity that the screen loads goes to its presenter,
 * which has the screen show it (showEntity); with no presenter attached, the screen shows it.
 */
public abstract class BaseFragment extends BaseFormFragment implements BaseView {

    private BasePresenter presenter;

    protected void attachPresenter(BasePresenter presenter) {
        this.presenter = presenter;
        presenter.attachView(this);
    }

    @Override
    protected void bindEntity(INavigableEntity navigableEntity, ISirenEntity entity) {
        if (presenter != null) {
            presenter.entityLoaded(navigableEntity, entity);
        } else {
            super.bindEntity(navigableEntity, entity);
        }
    }

    /** Binds the entity into the screen's views. */
    public void showEntity(ISirenEntity entity) {
        super.bindEntity(getNavigableEntity(), entity);
    }
}
