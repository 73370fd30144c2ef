/*
 * An abstract base for fragments that show a PDF in a reader view with a thumbnail view.
 * createContentView binds both views, calls Global.a, sets the page mode and creates a PdfLoader
 * keyed on "flyerUrl". bindEntity sets the toolbar and hands the entity to the loader. When the
 * file arrives, handleDocumentFile opens it into the fragment's single Document and passes it to
 * both views. If it cannot be opened, the cached copy is dropped and an error dialog leads back.
 * The page is saved under "SAVED_PAGE_POSITION" and restored on recreation. Subclasses supply
 * loadPdfEntity and onPageChanged.
 */
package it.galrivex.mobile.appuni.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.radaee.pdf.Document;
import com.radaee.pdf.Global;
import com.radaee.reader.PDFReader;
import com.radaee.util.PDFThumbView;

import it.galrivex.mobile.R;
import it.galrivex.mobile.commonassets.ComponentProvider;
import it.galrivex.mobile.commonassets.cache.DataCache;
import it.galrivex.mobile.commonassets.model.INavigableEntity;
import it.galrivex.mobile.commonassets.model.ISirenEntity;
import it.galrivex.mobile.commonassets.model.ISirenObject;
import it.galrivex.mobile.commonassets.model.SirenModelUtil;
import it.galrivex.mobile.commonassets.net.NetworkConnectivityListener2;
import it.galrivex.mobile.commonassets.net.business.ISirenUseCasesExecutor;
import it.galrivex.mobile.commonassets.ComponentProvider.ServiceLocator;
import it.galrivex.mobile.commonassets.ui.activity.CommonBaseActivity;
import it.galrivex.mobile.commonassets.util.DialogBuilder;
import it.galrivex.mobile.commonassets.util.StringUtils;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;

public abstract class PdfFragment extends SirenFragment {
	@Inject
	protected DialogBuilder dialogBuilder;
	@Inject
	protected ISirenUseCasesExecutor sirenUseCaseExecutor;
	/**
	 * currentPage is zero-based, and the toast adds 1 to it. pageCount is set only in
	 * openDocument.
	 */
	private int currentPage, pageCount;
	protected PDFReader pdfReader;
	protected PDFThumbView thumbView;
	protected PdfLoader pdfLoader;
	private Toast toast;
	/**
	 * One Document per fragment, created in the constructor and reused for whichever file is
	 * opened.
	 */
	final private Document document;
	/**
	 * Read from the arguments with a default of true. When false, the fragment leaves the toolbar
	 * title and menu untouched.
	 */
	private boolean configureToolbar;

	public PdfFragment() {
		new Handler();
		document = new Document();
	}

	/**
	 * Called only after a successful open. Each view gets the document and a listener, the page
	 * count is read, and currentPage is passed to both views so that a restored position is used.
	 */
	private void openDocument() {
		pdfReader.a(document,false,new PdfThumbPageListener());
		thumbView.a(document, new PdfReaderPageListener(), true);
		pageCount = document.d();

		pdfReader.b(currentPage);
		thumbView.b(currentPage);
	}

	/**
	 * A single Toast is reused. For zero-based page 2 of 10 it reads "Pagina 3 di 10".
	 */
	private void showPageToast(int page) {
		if (toast == null) {
			toast = Toast.makeText(getCommonActivity(), "", Toast.LENGTH_SHORT);
		}
		toast.setText("Pagina " + (page+1) + " di " + pageCount);
		toast.show();
	}

	public int getCurrentPage(){
		return currentPage;
	}

	protected void createLoader() {
		// Subclasses can override this to use a different loader or property key than "flyerUrl".
		pdfLoader = new PdfLoader(this, sirenUseCaseExecutor, "flyerUrl", dialogBuilder);
	}

	protected void showThumbView() {
		thumbView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onToolbarAvailable() {
		if (configureToolbar) {
			getToolbar().getMenu().clear();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentPage = 0;
		if (savedInstanceState != null) {
			currentPage = savedInstanceState.getInt("SAVED_PAGE_POSITION", 0);
		}
		// The fragment must be created with arguments, because getArguments() is dereferenced
		// here.
		configureToolbar = getArguments().getBoolean("CONFIGURE_TOOLBAR_BUNDLE_KEY", true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		pdfReader.e();
	}

	@Override
	public void onPause() {
		super.onPause();
		// pdfLoader is created in createContentView, so it exists whenever the view was created.
		pdfLoader.stop();
	}

	@Override
	public void onResume() {
		super.onResume();
		getBindingHolder();
	}

	@Override
	public void onSaveInstanceState(Bundle outBundle) {
		// Read back in onCreate and applied to both views in openDocument.
		outBundle.putInt("SAVED_PAGE_POSITION", currentPage);
		super.onSaveInstanceState(outBundle);
	}

	protected void setPageMode(int pageMode) {
		// On tablets the mode is always 3, whatever value the caller passes.
		if (getBaseActivity().isTablet()) {
			Global.m = 3;
		}
		else {
			Global.m = pageMode;
		}
	}

	@Override
	public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_pdf, container, false);
		bindViews(root);
		try {
			// Any exception is only logged, and view creation continues.
			Global.a(getCommonActivity());
		} catch (Exception e) {
			timber.log.Timber.e(e, "e.printStackTrace() removal");
		}
		setPageMode(1);
		createLoader();
		return root;
	}

	@Override
	protected void bindEntity(INavigableEntity navigableEntity, ISirenEntity entity) {
		// Without a "title" property, the app logo is shown in the toolbar instead.
		if (configureToolbar) {
			String titleString = SirenModelUtil.getProperty("title", entity);
			if (titleString != null) {
				setTitle((titleString));
			} else {
				setToolbarLogo(ResourcesCompat.getDrawable(getResources(), R.drawable.logo_galrivex, null));
			}
		}
		// Loading is asynchronous from here on. The result arrives in PdfLoader.onFileLoaded or
		// PdfLoader.onLoadError.
		pdfLoader.loadEntity(navigableEntity, entity);
	}

	private void bindViews(View root) {
		pdfReader = root.findViewById(R.id.pdf_reader_view);
		thumbView = root.findViewById(R.id.pdf_reader_thumb_view);
		showThumbView();
	}

	@Override
	public void onConnectivityChanged(NetworkConnectivityListener2.ConnectionState connectivityState) {
	}

	/**
	 * fileUrlPath is the property key, such as "flyerUrl", and not the URL itself. removeCachedPdf
	 * resolves it against the entity.
	 */
	private void handleDocumentFile(File fileObject, ISirenEntity entity, String fileUrlPath) {
		if (openPdfFile(fileObject)) {
			loadPdfEntity(entity);
			// Called again after loading so the toolbar menu is cleared once the document is
			// shown.
			onToolbarAvailable();
		} else {
			removeCachedPdf(entity, fileUrlPath);
			CommonBaseActivity activity = getCommonActivity();
			String title = activity.getErrorMessages().get("FATAL_ERROR_TITLE");
			// The entity's "placeHolderNoReceipt" text is preferred. The string resource is used
			// when that property is null or empty.
			String message = SirenModelUtil.getProperty("placeHolderNoReceipt", entity);
			if (StringUtils.isEmpty(message)) {
				message = activity.getString(R.string.pdf_document_exception_message);
			}
			activity.showErrorDialog(title, message, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int whichButton) {
					// Pressing the dialog button runs the activity's back handling, which leaves
					// the screen.
					getActivity().onBackPressed();
				}
			});
		}
	}

	protected abstract void loadPdfEntity(ISirenEntity entity);

	/**
	 * Removes the cache entry keyed by the property's value. Runtime exceptions are only logged,
	 * so a cache failure still lets the error dialog appear.
	 */
	private void removeCachedPdf(ISirenEntity entity,String entityProperty) {
		try {
			String entityProp = SirenModelUtil.getProperty(entityProperty, entity);
			if (entityProp != null) {
				ComponentProvider locator = ServiceLocator.getInstance(getContext());
				DataCache cache = locator.get(DataCache.class);
				cache.remove(entityProp);
			}
		}
		catch (RuntimeException e) {
			timber.log.Timber.e(e, "Cannot remove pdf from cache.");
		}
	}

	private boolean openPdfFile(File file) {
		// 0 means the document was opened
		boolean result = document.a(file.getAbsolutePath(), null) == 0;
		if (result) {
			openDocument();
		}
		return result;
	}

	protected abstract void onPageChanged(int page);

	/**
	 * Returns false by default, and subclasses may override it.
	 */
	protected boolean isObjectSupported(ISirenObject sirenObject) {
		return false;
	}

	public static class PdfLoader extends FileLoader {
		private final String entityKey;
		private final PdfFragment owner;

		public PdfLoader(PdfFragment pdativity, ISirenUseCasesExecutor sirenUseCaseExecutor, String urlKey, DialogBuilder dialogBuilder) {
			super(pdativity.getCommonActivity(), sirenUseCaseExecutor, 10 * 1024 * 1024 /* 10 MB */, urlKey, dialogBuilder);
			// The same key is kept so that an open failure can remove the matching cache entry.
			this.entityKey = urlKey;
			owner = pdativity;
		}

		@Override
		public void loadEntity(INavigableEntity navigableEntity, ISirenEntity entity) {
			CommonBaseActivity activity = getActivity();

			// Any open progress dialog is closed before the file load is delegated to FileLoader.
			activity.closeProgressDialog();
			super.loadEntity(navigableEntity, entity);
		}

		@Override
		protected void onDialogDismissed(DialogInterface dialogInterface) {
			Activity activity = getActivity();
			activity.onBackPressed();
		}

		@Override
		protected void onFileLoaded(File fileObject, ISirenEntity entity, INavigableEntity navigableEntity) {
			// FileLoader's handling runs first, and then the fragment tries to open the file.
			super.onFileLoaded(fileObject, entity, navigableEntity);
			owner.handleDocumentFile(fileObject, entity, entityKey);
		}

		/**
		 * Load errors always use the resource message. Open failures, by contrast, prefer the
		 * entity's placeholder and also drop the cache entry.
		 */
		@Override
		protected void onLoadError(Exception ex) {
			CommonBaseActivity activity = getActivity();
			String title = activity.getErrorMessages().get("FATAL_ERROR_TITLE");
			String message = activity.getString(R.string.pdf_document_exception_message);
			activity.showErrorDialog(title, message, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					Activity activity = owner.getActivity();
					activity.onBackPressed();
				}
			});
		}
	}

	/**
	 * Given to thumbView in openDocument. It forwards each page number to pdfReader.b.
	 */
	private class PdfReaderPageListener implements com.radaee.view.m_2.a {
		@Override
		public void a(int page) {
			pdfReader.b(page);
		}
	}

	/**
	 * Given to pdfReader in openDocument. currentPage is updated before the subclass hook runs, so
	 * getCurrentPage inside the hook already returns the new page.
	 */
	private class PdfThumbPageListener extends PageListenerBase {
		@Override
		public void onPageChanged(int page) {
			showPageToast(page);
			thumbView.b(page);
			currentPage = page;
			PdfFragment.this.onPageChanged(page);
		}
	}
}
