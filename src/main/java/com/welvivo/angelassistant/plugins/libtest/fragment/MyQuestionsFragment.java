/*
 * Lists the question packages stored on the device in a grid and opens the practice screen for a
 * tapped one. Each resume, and each tap on the placeholder view, calls loadPackages, which starts
 * a background task unless one is already running. The task reads every package through the DAO
 * and hands the list back on the main thread, where it refills the shared packages list and
 * showPackages binds that list to the grid. The loading and placeholder views are switched by
 * numeric codes passed to updateViewStates. When nothing is stored, a toast hint is shown at most
 * once per fragment instance.
 */
package com.welvivo.angelassistant.plugins.libtest.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.welvivo.angelassistant.plugins.libtest.activity.LTStartPractiseActivity;
import com.welvivo.angelassistant.plugins.libtest.adapter.LTDloadAdapter;
import com.welvivo.angelassistant.plugins.libtest.bean.LTSubjectPackage;
import com.welvivo.angelassistant.plugins.libtest.db.dao.LTSubjectPackageDao;
import com.welvivo.angelassistant.utils.LogUtils;
import com.welvivo.anhuiapp.R;
import com.welvivo.ecchat.core.SuperAsyncTask;
import com.welvivo.ecchat.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionsFragment extends Fragment {
    private final static String TAG = "MyQuestionsFragment";

    private GridView gridView = null;
    private View loadingView = null;
    private View defaultView = null;

    /**
     * Backing list for the grid. It is cleared and refilled in place on the main thread, and the
     * click handler indexes it by grid position, so its order must match the adapter's items.
     */
    private List<LTSubjectPackage> packages = new ArrayList<>();
    private LTDloadAdapter adapter = null;
    /**
     * Kept so that loadPackages can tell whether a load is still in flight.
     */
    private LoadPackagesTask loadTask = null;

    /**
     * Set after the first empty-result toast so that later resumes do not show it again.
     */
    private boolean hintShown = false;

    public MyQuestionsFragment() {
    }

    public static MyQuestionsFragment newInstance() {
        return new MyQuestionsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_questions, null);

        loadingView = view.findViewById(R.id.loadingView);
        defaultView = view.findViewById(R.id.defaultView);
        // Tapping the placeholder retries the load: codes 1 and 2 hide the placeholder and show
        // the loading view before the new load starts.
        defaultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateViewStates(new int[]{1, 2});
                loadingView.setVisibility(View.VISIBLE);

                loadPackages();
            }
        });

        gridView = (GridView) view.findViewById(R.id.my_questions_gridview);
        // The view starts in the loading state; the actual load is started afterwards by onResume.
        updateViewStates(new int[]{1, 2});

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LTSubjectPackage pkg = packages.get(position);
                if (pkg == null) {
                    return;
                }

                Intent i = new Intent(getActivity(), LTStartPractiseActivity.class);
                // Passes tag 0 and the tapped package object to the practice screen.
                i.putExtra("SubjectLibTag", 0);
                i.putExtra("TPackage", pkg);
                getActivity().startActivity(i);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        loadPackages();
    }

    private void loadPackages() {
        // An AsyncTask instance can execute only once, so a fresh task is built for each load. A
        // task that is still RUNNING is left alone rather than started twice, while a PENDING or
        // FINISHED one is replaced.
        if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            LogUtils.info(TAG, "Load TPackage Task  is running!");

            return;
        }

        loadTask = new LoadPackagesTask(getActivity());
        loadTask.execute(new String[]{"LoadTPackage"});

        if (defaultView != null) {
            defaultView.setVisibility(View.GONE);
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Binds packages to the grid, creating the adapter on the first call and reusing it
     * afterwards. With items, codes {0,1} hide both the loading view and the placeholder. With no
     * items, or before the grid exists, codes {0,3} hide the loading view and show the
     * placeholder.
     */
    public void showPackages() {
        if (gridView != null && packages.size() > 0) {
            if (adapter == null) {
                adapter = new LTDloadAdapter(getActivity());
                adapter.setItems(packages);
                gridView.setAdapter(adapter);
            } else {
                adapter.setItems(packages);
            }

            updateViewStates(new int[]{0, 1});
        } else {
            updateViewStates(new int[]{0, 3});
        }

    }

    /**
     * Applies each code in array order: 0 hides the loading view, 1 hides the placeholder, 2 shows
     * the loading view and 3 shows the placeholder. Unknown codes are ignored, and null views are
     * skipped, so it can be called before the views exist.
     */
    private void updateViewStates(int[] states) {
        for (int i = 0; i < states.length; i++) {
            switch (states[i]) {
                case 0:
                    if (loadingView != null)
                        loadingView.setVisibility(View.GONE);
                    break;

                case 1:
                    if (defaultView != null)
                        defaultView.setVisibility(View.GONE);
                    break;

                case 2:
                    if (loadingView != null)
                        loadingView.setVisibility(View.VISIBLE);
                    break;

                case 3:
                    if (defaultView != null)
                        defaultView.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    class LoadPackagesTask extends SuperAsyncTask {

        public LoadPackagesTask(Context context) {
            super(context);
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Runs off the main thread; the params arrive as the String[] passed to execute.
            return queryPackages((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the main thread and casts the background result back to the package list,
            // which is null when nothing is stored.
            onPackagesLoaded((List<LTSubjectPackage>) o);
        }

        protected List<LTSubjectPackage> queryPackages(String... args) {
            LTSubjectPackageDao dao = new LTSubjectPackageDao(getActivity());

            // Every stored package; a query by an empty condition map finds none.
            List<LTSubjectPackage> items = dao.queryAll();
            // An empty result is turned into null, so onPackagesLoaded has a single case for
            // "nothing stored".
            if (items != null && items.size() > 0) {
                return items;
            } else {
                return null;
            }
        }

        protected void onPackagesLoaded(List<LTSubjectPackage> results) {
            super.onPostExecute(results);

            // Non-null results replace the list contents; on null the list is left as it was.
            if (results != null) {
                packages.clear();
                packages.addAll(results);
            } else {
                if (!hintShown) {
                    ToastUtils.show("还没有下载题库资源, 赶紧行动吧...");
                    hintShown = true;
                }
            }

            // Runs in both branches, so the views leave the loading state either way.
            showPackages();

        }
    }
}
