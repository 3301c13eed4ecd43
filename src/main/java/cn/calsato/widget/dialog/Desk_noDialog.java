/*
 * Builds the dialogs for table service: picking a desk grouped by area, changing desk, moving
 * dishes, combining orders, opening a desk with a head count, changing that count, and adding,
 * renaming or deleting areas and desks. The desk layout is kept as a JSON string in the outlet
 * setting model held by App. Each picker parses that JSON into Desk_noBean and flattens its
 * area-to-desks map into a list of AreaBean. An area list on the left swaps the contents of a
 * four-column desk grid. Each editing dialog parses the same JSON, changes the map, serializes it
 * back, passes the model to App.setDesknomodelchanged and asks MainActivity to redraw with
 * updateMenuUi(1012).
 */
package cn.calsato.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.calsato.App;
import cn.calsato.R;
import cn.calsato.bean.AreaBean;
import cn.calsato.bean.Desk_noBean;
import cn.calsato.bean.Desk_noBean.ABean;
import cn.calsato.constants.SettingsConstants;
import cn.calsato.db.SALEORDERSDBUtils;
import cn.calsato.db.SHOPPINGCARTSDBUtils;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.net.model.GetOutletSettingModel;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.AreaAdapter;
import cn.calsato.ui.adapter.DesknoAdapter;
import cn.calsato.ui.adapter.Deskno_changedeskAdapter;
import cn.calsato.ui.adapter.Deskno_combineorderAdapter;
import cn.calsato.ui.adapter.Deskno_turndishesAdapter;
import cn.calsato.utils.CalculationUtils;
import cn.calsato.utils.GsonUtils;
import cn.calsato.utils.KeyboardUtils;
import cn.calsato.utils.NoDoubleClickListener;
import cn.calsato.utils.NumberUtils;
import cn.calsato.utils.ScreenUtils;
import cn.calsato.utils.StringUtils;
import cn.calsato.utils.ToastUtils;
import cn.calsato.variables.DesknoVars;

import com.choices.divider.Divider;
import com.choices.divider.DividerItemDecoration;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so callers open a dialog by calling the method on the class itself with
 * an Activity context.
 */
public class Desk_noDialog {

	/**
	 * Set by each of the four picker methods. Their click listeners read this field when the click
	 * happens rather than a local, so they dismiss, or hand on, whichever picker was built last.
	 */
	public static DialogPlus dialogdesk_no;

	/**
	 * Desk picker for the current order. Tapping a desk stores its name through App.setDeskno, and
	 * the clear button stores null. If the layout has no areas, no dialog appears; an empty layout
	 * is written and a toast is shown instead.
	 */
	public static void showDesk_noDialog(Context context) {
		// create() only builds the dialog. The views below can be looked up and wired before
		// show() puts it on screen, which happens only in the non-empty branch.
		dialogdesk_no = DialogPlus.newDialog(context).setContentHolder(new ViewHolder(R.layout.dialog_deskno))
				.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(DialogPlus dialog) {
						// The context is cast to Activity here, so every caller must pass an
						// Activity or dismissing throws ClassCastException.
						KeyboardUtils.hideSoftInput((Activity) context);
					}
				}).setExpanded(true, LayoutParams.WRAP_CONTENT).setGravity(Gravity.TOP).setCancelable(false)
				.setBackgroundColorResId(R.color.transparent).create();

		// The clear button is visible only in this picker; the change, turn and combine pickers
		// hide it again just before showing.
		Button b_clear = (Button) dialogdesk_no.findViewById(R.id.b_clear);
		b_clear.setVisibility(View.VISIBLE);
		TextView tv_title = (TextView) dialogdesk_no.findViewById(R.id.tv_title);
		tv_title.setText(R.string.choosedeskno);

		dialogdesk_no.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				dialogdesk_no.dismiss();
			}
		});
		// The area column is a plain vertical list with a one-unit divider after every row,
		// including the last.
		RecyclerView rv_area = (RecyclerView) dialogdesk_no.findViewById(R.id.rv_area);
		rv_area.setLayoutManager(new LinearLayoutManager(context));
		final AreaAdapter areaAdapter = new AreaAdapter(context, new ArrayList<>());
		rv_area.setAdapter(areaAdapter);
		rv_area.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
				.drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());

		RecyclerView rv_deskno = (RecyclerView) dialogdesk_no.findViewById(R.id.rv_deskno);
		// Desks are laid out four per row, so an area with 10 desks fills three rows (4, 4, 2).
		rv_deskno.setLayoutManager(new GridLayoutManager(context, 4));
		final DesknoAdapter desknoAdapter = new DesknoAdapter(context, new ArrayList<>());
		rv_deskno.setAdapter(desknoAdapter);
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration();
		// Returns a new one-unit divider in the sub-divider colour for every cell in both
		// directions, which draws a full grid of lines.
		dividerItemDecoration.setDividerLookup(new DividerItemDecoration.SimpleDividerLookup() {
			@Override
			public Divider getVerticalDivider(int position) {
				Divider divider;
				divider = new Divider.Builder().size(1).color(context.getResources().getColor(R.color.colordivider_sub)).build();
				return divider;
			}

			@Override
			public Divider getHorizontalDivider(int position) {
				Divider divider;
				divider = new Divider.Builder().size(1).color(context.getResources().getColor(R.color.colordivider_sub)).build();
				return divider;
			}
		});
		rv_deskno.addItemDecoration(dividerItemDecoration);

		// The whole desk layout is parsed fresh from the in-memory setting string each time the
		// picker opens, so it reflects the latest edit made by the editing dialogs below.
		Desk_noBean desk_noBean = (Desk_noBean) GsonUtils.fromJsonString(
				App.getInstance().getDesknomodel().getData().getSetting(), Desk_noBean.class);
		// A null bean, a null map and a map with no areas all take the fallback branch, so the
		// code below can assume at least one area.
		if (desk_noBean != null && desk_noBean.getDesk_nos() != null && desk_noBean.getDesk_nos().size() != 0) {
			List<AreaBean> areaBeans = new ArrayList<>();
			// Areas appear in the map's iteration order. The map is read through a raw iterator,
			// so the key and value are cast by hand.
			Iterator iterator = desk_noBean.getDesk_nos().entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				String key = (String) entry.getKey();
				// Each map value is cast to a list of ABean, and only the desk names are kept. For
				// example, an entry "Hall" with desks A1 and A2 becomes an AreaBean with area
				// "Hall" and the list [A1, A2].
				List<ABean> deskBeanList = (List<ABean>) entry.getValue();
				AreaBean areaBean = new AreaBean();
				areaBean.setArea(key);
				List<String> list = new ArrayList<>();
				for (int i = 0; i < deskBeanList.size(); i++) { list.add(deskBeanList.get(i).getName()); }
				areaBean.setDesk_nolist(list);
				areaBeans.add(areaBean);
			}
			// The adapter gets the same areaBeans list that the scroll listener indexes, so the
			// adapter's selected index lines up with areaBeans.
			areaAdapter.updateView(areaBeans);
			// Shows the first area's desks at start; index 0 exists because this branch requires a
			// non-empty map.
			desknoAdapter.updateView(areaBeans.get(0).getDesk_nolist());
			areaAdapter.setOnItemClickListener(new AreaAdapter.OnItemClickListener() {

				@Override
				public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
					// Looks up the tapped area in the adapter's own list and replaces the whole
					// grid with that area's desk names.
					desknoAdapter.updateView(areaAdapter.getList().get(position).getDesk_nolist());
				}
			});

			desknoAdapter.setOnItemClickListener(new DesknoAdapter.OnItemClickListener() {

				@Override
				public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
					// Stores the tapped desk name as the app-wide current desk, then refreshes the
					// grid before closing the dialog.
					App.getInstance().setDeskno(desknoAdapter.getList().get(position));
					desknoAdapter.notifyDataSetChanged();
					dialogdesk_no.dismiss();
				}
			});
			b_clear.setOnClickListener(new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View v) {
					// Clearing leaves the app with no current desk. The dialog closes the same way
					// as after a pick.
					App.getInstance().setDeskno(null);
					dialogdesk_no.dismiss();
				}
			});

			// The scroll listener is registered with setOnScrollListener, which replaces any
			// listener set before rather than adding to it.
			rv_deskno.setOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
					super.onScrollStateChanged(recyclerView, newState);
					if (newState == RecyclerView.SCROLL_STATE_IDLE) {
						// When scrolling stops, the grid is reloaded from the area at the
						// adapter's selected index, so it again shows that area's desks.
						desknoAdapter.updateView(areaBeans.get(areaAdapter.getSelected()).getDesk_nolist());
					}
				}

				@Override
				public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
				}
			});

			dialogdesk_no.show();
		} else {
			//尚未设置桌号：写入空的桌号配置并提示
			Desk_noBean bean = new Desk_noBean();
			bean.setOutlet_id(SettingsConstants.outlet_id + "");
			bean.setDesk_nos(new LinkedHashMap<>());
			App.getInstance().getDesknomodel().getData().setSetting(GsonUtils.toJsonString(bean));
			ToastUtils.showToastShort(R.string.youdidnotsetdeskno);
		}
	}


	/**
	 * Desk picker used to move the current order to another desk. Its setup matches the plain
	 * picker; only the title, the grid adapter and the desk tap differ.
	 */
	public static void showchangedeskDialog(Context context) {
		dialogdesk_no = DialogPlus.newDialog(context).setContentHolder(new ViewHolder(R.layout.dialog_deskno))
				.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(DialogPlus dialog) {
						KeyboardUtils.hideSoftInput((Activity) context);
					}
				}).setExpanded(true, LayoutParams.WRAP_CONTENT).setGravity(Gravity.TOP).setCancelable(false)
				.setBackgroundColorResId(R.color.transparent).create();

		Button b_clear = (Button) dialogdesk_no.findViewById(R.id.b_clear);
		b_clear.setVisibility(View.VISIBLE);
		TextView tv_title = (TextView) dialogdesk_no.findViewById(R.id.tv_title);
		tv_title.setText(R.string.changedesk);

		dialogdesk_no.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				dialogdesk_no.dismiss();
			}
		});
		RecyclerView rv_area = (RecyclerView) dialogdesk_no.findViewById(R.id.rv_area);
		rv_area.setLayoutManager(new LinearLayoutManager(context));
		final AreaAdapter areaAdapter = new AreaAdapter(context, new ArrayList<>());
		rv_area.setAdapter(areaAdapter);
		rv_area.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
				.drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());

		RecyclerView rv_deskno = (RecyclerView) dialogdesk_no.findViewById(R.id.rv_deskno);
		rv_deskno.setLayoutManager(new GridLayoutManager(context, 4));
		final Deskno_changedeskAdapter desknoAdapter = new Deskno_changedeskAdapter(context, new ArrayList<>());
		rv_deskno.setAdapter(desknoAdapter);
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration();
		dividerItemDecoration.setDividerLookup(new DividerItemDecoration.SimpleDividerLookup() {
			@Override
			public Divider getVerticalDivider(int position) {
				Divider divider;
				divider = new Divider.Builder().size(1).color(context.getResources().getColor(R.color.colordivider_sub)).build();
				return divider;
			}

			@Override
			public Divider getHorizontalDivider(int position) {
				Divider divider;
				divider = new Divider.Builder().size(1).color(context.getResources().getColor(R.color.colordivider_sub)).build();
				return divider;
			}
		});
		rv_deskno.addItemDecoration(dividerItemDecoration);

		Desk_noBean desk_noBean = (Desk_noBean) GsonUtils.fromJsonString(
				App.getInstance().getDesknomodel().getData().getSetting(), Desk_noBean.class);
		if (desk_noBean != null && desk_noBean.getDesk_nos() != null && desk_noBean.getDesk_nos().size() != 0) {
			List<AreaBean> areaBeans = new ArrayList<>();
			Iterator iterator = desk_noBean.getDesk_nos().entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				String key = (String) entry.getKey();
				List<ABean> deskBeanList = (List<ABean>) entry.getValue();
				AreaBean areaBean = new AreaBean();
				areaBean.setArea(key);
				List<String> list = new ArrayList<>();
				for (int i = 0; i < deskBeanList.size(); i++) { list.add(deskBeanList.get(i).getName()); }
				areaBean.setDesk_nolist(list);
				areaBeans.add(areaBean);
			}
			areaAdapter.updateView(areaBeans);
			desknoAdapter.updateView(areaBeans.get(0).getDesk_nolist());
			areaAdapter.setOnItemClickListener(new AreaAdapter.OnItemClickListener() {

				@Override
				public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
					desknoAdapter.updateView(areaAdapter.getList().get(position).getDesk_nolist());
				}
			});

			desknoAdapter.setOnItemClickListener(new Deskno_changedeskAdapter.OnItemClickListener() {

				@Override
				public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
					// Passes the chosen desk name and this dialog to
					// SALEORDERSDBUtils.changedeskno. This listener does not dismiss the dialog
					// itself.
					SALEORDERSDBUtils.getInstance().changedeskno(desknoAdapter.getList().get(position), dialogdesk_no);
				}
			});
			// The listener is attached, but the button is hidden again before the dialog is shown.
			b_clear.setOnClickListener(new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View v) {
					App.getInstance().setDeskno(null);
					dialogdesk_no.dismiss();
				}
			});

			rv_deskno.setOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
					super.onScrollStateChanged(recyclerView, newState);
					if (newState == RecyclerView.SCROLL_STATE_IDLE) {
						desknoAdapter.updateView(areaBeans.get(areaAdapter.getSelected()).getDesk_nolist());
					}
				}

				@Override
				public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
				}
			});

			// Hides the clear button set visible above, so this picker can only choose a desk or
			// close.
			b_clear.setVisibility(View.GONE);

			dialogdesk_no.show();
		} else {
			//尚未设置桌号：写入空的桌号配置并提示
			Desk_noBean bean = new Desk_noBean();
			bean.setOutlet_id(SettingsConstants.outlet_id + "");
			bean.setDesk_nos(new LinkedHashMap<>());
			App.getInstance().getDesknomodel().getData().setSetting(GsonUtils.toJsonString(bean));
			ToastUtils.showToastShort(R.string.youdidnotsetdeskno);
		}
	}

	/**
	 * Desk picker used to move a shopping-cart line to another desk. The chosen desk and the cart
	 * item are handed to SALEORDERSDBUtils.turndishes together with this dialog.
	 */
	public static void showturndishesDialog(Context context, SHOPPINGCARTS shoppingcart) {
		dialogdesk_no = DialogPlus.newDialog(context).setContentHolder(new ViewHolder(R.layout.dialog_deskno))
				.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(DialogPlus dialog) {
						KeyboardUtils.hideSoftInput((Activity) context);
					}
				}).setExpanded(true, LayoutParams.WRAP_CONTENT).setGravity(Gravity.TOP).setCancelable(false)
				.setBackgroundColorResId(R.color.transparent).create();
		Button b_clear = (Button) dialogdesk_no.findViewById(R.id.b_clear);
		b_clear.setVisibility(View.VISIBLE);
		TextView tv_title = (TextView) dialogdesk_no.findViewById(R.id.tv_title);
		tv_title.setText(R.string.turndishes);

		dialogdesk_no.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				dialogdesk_no.dismiss();
			}
		});
		RecyclerView rv_area = (RecyclerView) dialogdesk_no.findViewById(R.id.rv_area);
		rv_area.setLayoutManager(new LinearLayoutManager(context));
		final AreaAdapter areaAdapter = new AreaAdapter(context, new ArrayList<>());
		rv_area.setAdapter(areaAdapter);
		rv_area.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
				.drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());

		RecyclerView rv_deskno = (RecyclerView) dialogdesk_no.findViewById(R.id.rv_deskno);
		rv_deskno.setLayoutManager(new GridLayoutManager(context, 4));
		final Deskno_turndishesAdapter desknoAdapter = new Deskno_turndishesAdapter(context, new ArrayList<>());
		rv_deskno.setAdapter(desknoAdapter);
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration();
		dividerItemDecoration.setDividerLookup(new DividerItemDecoration.SimpleDividerLookup() {
			@Override
			public Divider getVerticalDivider(int position) {
				Divider divider;
				divider = new Divider.Builder().size(1).color(context.getResources().getColor(R.color.colordivider_sub)).build();
				return divider;
			}

			@Override
			public Divider getHorizontalDivider(int position) {
				Divider divider;
				divider = new Divider.Builder().size(1).color(context.getResources().getColor(R.color.colordivider_sub)).build();
				return divider;
			}
		});
		rv_deskno.addItemDecoration(dividerItemDecoration);

		Desk_noBean desk_noBean = (Desk_noBean) GsonUtils.fromJsonString(
				App.getInstance().getDesknomodel().getData().getSetting(), Desk_noBean.class);
		if (desk_noBean != null && desk_noBean.getDesk_nos() != null && desk_noBean.getDesk_nos().size() != 0) {
			List<AreaBean> areaBeans = new ArrayList<>();
			Iterator iterator = desk_noBean.getDesk_nos().entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				String key = (String) entry.getKey();
				List<ABean> deskBeanList = (List<ABean>) entry.getValue();
				AreaBean areaBean = new AreaBean();
				areaBean.setArea(key);
				List<String> list = new ArrayList<>();
				for (int i = 0; i < deskBeanList.size(); i++) { list.add(deskBeanList.get(i).getName()); }
				areaBean.setDesk_nolist(list);
				areaBeans.add(areaBean);
			}
			areaAdapter.updateView(areaBeans);
			desknoAdapter.updateView(areaBeans.get(0).getDesk_nolist());
			areaAdapter.setOnItemClickListener(new AreaAdapter.OnItemClickListener() {

				@Override
				public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
					desknoAdapter.updateView(areaAdapter.getList().get(position).getDesk_nolist());
				}
			});

			desknoAdapter.setOnItemClickListener(new Deskno_turndishesAdapter.OnItemClickListener() {

				@Override
				public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
					// Finds where the chosen desk name sits in MainActivity's desk adapter list
					// and stores that index. For example, with a main list of [A1, A2, B1],
					// choosing B1 stores 2. If a name appears twice, the last match wins; if there
					// is no match, the earlier value stays.
					for (int i = 0; i < MainActivity.getInstance().getDesknoAdapter().getList().size(); i++) {
						if (desknoAdapter.getList().get(position).equals(MainActivity.getInstance().getDesknoAdapter().getList().get(i))) {
							//将转台的位置附给全局变量
							DesknoVars.deskno_turndishesposition = i;
						}
					}
					// Called after the index search, so DesknoVars.deskno_turndishesposition
					// already holds the target desk's position when turndishes runs.
					SALEORDERSDBUtils.getInstance().turndishes(context, shoppingcart, desknoAdapter.getList().get(position), dialogdesk_no);
				}
			});
			b_clear.setOnClickListener(new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View v) {
					App.getInstance().setDeskno(null);
					dialogdesk_no.dismiss();
				}
			});

			rv_deskno.setOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
					super.onScrollStateChanged(recyclerView, newState);
					if (newState == RecyclerView.SCROLL_STATE_IDLE) {
						desknoAdapter.updateView(areaBeans.get(areaAdapter.getSelected()).getDesk_nolist());
					}
				}

				@Override
				public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
				}
			});

			// The clear button is hidden here as in the change-desk picker, so only desk taps and
			// the close icon act.
			b_clear.setVisibility(View.GONE);

			dialogdesk_no.show();
		} else {
			//尚未设置桌号：写入空的桌号配置并提示
			Desk_noBean bean = new Desk_noBean();
			bean.setOutlet_id(SettingsConstants.outlet_id + "");
			bean.setDesk_nos(new LinkedHashMap<>());
			App.getInstance().getDesknomodel().getData().setSetting(GsonUtils.toJsonString(bean));
			ToastUtils.showToastShort(R.string.youdidnotsetdeskno);
		}
	}

	/**
	 * Desk picker used to combine the current order with another desk's order. It reuses the
	 * dish-transfer index variable for the target desk's position.
	 */
	public static void showcombineorderDialog(Context context) {
		dialogdesk_no = DialogPlus.newDialog(context).setContentHolder(new ViewHolder(R.layout.dialog_deskno))
				.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(DialogPlus dialog) {
						KeyboardUtils.hideSoftInput((Activity) context);
					}
				}).setExpanded(true, LayoutParams.WRAP_CONTENT).setGravity(Gravity.TOP).setCancelable(false)
				.setBackgroundColorResId(R.color.transparent).create();
		Button b_clear = (Button) dialogdesk_no.findViewById(R.id.b_clear);
		b_clear.setVisibility(View.VISIBLE);
		TextView tv_title = (TextView) dialogdesk_no.findViewById(R.id.tv_title);
		tv_title.setText(R.string.combineorder);

		dialogdesk_no.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				dialogdesk_no.dismiss();
			}
		});
		RecyclerView rv_area = (RecyclerView) dialogdesk_no.findViewById(R.id.rv_area);
		rv_area.setLayoutManager(new LinearLayoutManager(context));
		final AreaAdapter areaAdapter = new AreaAdapter(context, new ArrayList<>());
		rv_area.setAdapter(areaAdapter);
		rv_area.addItemDecoration(new HorizontalDividerItemDecoration.Builder(context)
				.drawable(R.drawable.drawable_colordivider_sub).size(1).showLastDivider().build());

		RecyclerView rv_deskno = (RecyclerView) dialogdesk_no.findViewById(R.id.rv_deskno);
		rv_deskno.setLayoutManager(new GridLayoutManager(context, 4));
		final Deskno_combineorderAdapter desknoAdapter = new Deskno_combineorderAdapter(context, new ArrayList<>());
		rv_deskno.setAdapter(desknoAdapter);
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration();
		dividerItemDecoration.setDividerLookup(new DividerItemDecoration.SimpleDividerLookup() {
			@Override
			public Divider getVerticalDivider(int position) {
				Divider divider;
				divider = new Divider.Builder().size(1).color(context.getResources().getColor(R.color.colordivider_sub)).build();
				return divider;
			}

			@Override
			public Divider getHorizontalDivider(int position) {
				Divider divider;
				divider = new Divider.Builder().size(1).color(context.getResources().getColor(R.color.colordivider_sub)).build();
				return divider;
			}
		});
		rv_deskno.addItemDecoration(dividerItemDecoration);

		Desk_noBean desk_noBean = (Desk_noBean) GsonUtils.fromJsonString(
				App.getInstance().getDesknomodel().getData().getSetting(), Desk_noBean.class);
		if (desk_noBean != null && desk_noBean.getDesk_nos() != null && desk_noBean.getDesk_nos().size() != 0) {
			List<AreaBean> areaBeans = new ArrayList<>();
			Iterator iterator = desk_noBean.getDesk_nos().entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				String key = (String) entry.getKey();
				List<ABean> deskBeanList = (List<ABean>) entry.getValue();
				AreaBean areaBean = new AreaBean();
				areaBean.setArea(key);
				List<String> list = new ArrayList<>();
				for (int i = 0; i < deskBeanList.size(); i++) { list.add(deskBeanList.get(i).getName()); }
				areaBean.setDesk_nolist(list);
				areaBeans.add(areaBean);
			}
			areaAdapter.updateView(areaBeans);
			desknoAdapter.updateView(areaBeans.get(0).getDesk_nolist());
			areaAdapter.setOnItemClickListener(new AreaAdapter.OnItemClickListener() {

				@Override
				public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
					desknoAdapter.updateView(areaAdapter.getList().get(position).getDesk_nolist());
				}
			});

			desknoAdapter.setOnItemClickListener(new Deskno_combineorderAdapter.OnItemClickListener() {

				@Override
				public void onNoDoubleClick(RecyclerView.ViewHolder holder, int position) {
					// Same index search as in the dish-transfer picker, writing into the same
					// DesknoVars.deskno_turndishesposition field.
					for (int i = 0; i < MainActivity.getInstance().getDesknoAdapter().getList().size(); i++) {
						if (desknoAdapter.getList().get(position).equals(MainActivity.getInstance().getDesknoAdapter().getList()
								.get(i))) {
							//将转台的位置附给全局变量
							DesknoVars.deskno_turndishesposition = i;
						}
					}
					// The middle argument is null. Unlike the change and turn pickers, this
					// listener dismisses the dialog itself right after the call.
					SALEORDERSDBUtils.getInstance().combineorder(context, null, desknoAdapter.getList().get(position));
					dialogdesk_no.dismiss();
				}
			});
			b_clear.setOnClickListener(new NoDoubleClickListener() {
				@Override
				public void onNoDoubleClick(View v) {
					App.getInstance().setDeskno(null);
					dialogdesk_no.dismiss();
				}
			});

			rv_deskno.setOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
					super.onScrollStateChanged(recyclerView, newState);
					if (newState == RecyclerView.SCROLL_STATE_IDLE) {
						desknoAdapter.updateView(areaBeans.get(areaAdapter.getSelected()).getDesk_nolist());
					}
				}

				@Override
				public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
				}
			});

			b_clear.setVisibility(View.GONE);

			dialogdesk_no.show();
		} else {
			//尚未设置桌号：写入空的桌号配置并提示
			Desk_noBean bean = new Desk_noBean();
			bean.setOutlet_id(SettingsConstants.outlet_id + "");
			bean.setDesk_nos(new LinkedHashMap<>());
			App.getInstance().getDesknomodel().getData().setSetting(GsonUtils.toJsonString(bean));
			ToastUtils.showToastShort(R.string.youdidnotsetdeskno);
		}
	}

	/**
	 * Head-count dialog for opening the current desk. The count starts at 1 and can be stepped
	 * with plus and minus buttons. Confirm opens the desk with load_status 1, and the pre-order
	 * button calls the same method with 0.
	 */
	public static void showOpenDesknoDialog(final Context context) {
		// Resets the shared before string for this dialog; the text watcher below overwrites it on
		// each edit.
		before = 1 + "";
		final DialogPlus dialogOpenDeskno = DialogPlus.newDialog(context)
				.setContentHolder(new ViewHolder(R.layout.dialog_opendesk))
				.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(DialogPlus dialog) {
						KeyboardUtils.hideSoftInput((Activity) context);
					}
				}).setExpanded(true, LayoutParams.WRAP_CONTENT).setGravity(Gravity.TOP).setCancelable(false)
				.setBackgroundColorResId(R.color.transparent).create();
		TextView tv_title = ((TextView) dialogOpenDeskno.findViewById(R.id.tv_title));
		// The title is the current desk name followed by the localized "desk" and "open desk"
		// strings.
		tv_title.setText(App.getInstance().getDeskno() + StringUtils.getString(R.string.desk) + StringUtils.getString(R.string.opendesk));
		dialogOpenDeskno.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				dialogOpenDeskno.dismiss();
			}
		});

		final EditText et_quantity = ((EditText) dialogOpenDeskno.findViewById(R.id.et_quantity));
		((Button) dialogOpenDeskno.findViewById(R.id.b_subquantity)).setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// An empty field counts as 0. The minus button lowers the value only while it is
				// above 1, so "3" becomes 2, while "1" and an empty field ("0") stay as they are.
				if (TextUtils.isEmpty(et_quantity.getText().toString())) { et_quantity.setText("0"); }
				if (Double.valueOf(et_quantity.getText().toString()).compareTo(1.0) > 0) {
					et_quantity.setText(NumberUtils.formatTotalqty(CalculationUtils.sub(Double.valueOf(et_quantity.getText().toString()),
							1.0)));
				}
			}
		});

		((Button) dialogOpenDeskno.findViewById(R.id.b_addquantity)).setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				if (TextUtils.isEmpty(et_quantity.getText().toString())) { et_quantity.setText("0"); }
				// The plus button also treats an empty field as 0, so one press on an empty field
				// gives 1. The sum is formatted through NumberUtils.formatTotalqty.
				et_quantity.setText(NumberUtils.formatTotalqty(CalculationUtils.add(Double.valueOf(et_quantity.getText().toString()), 1.0)));
			}
		});

		et_quantity.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
				// Stores the text as it was before each edit in the shared static before. The
				// onTextChanged parameter of the same name shadows the field inside that method.
				before = text.toString();
			}

			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (TextUtils.isEmpty(editable.toString())) {
					return;
				}
			}
		});
		// Setting the initial text runs the watcher, so before then holds the field's earlier
		// content instead of the "1" set at the top.
		et_quantity.setText(1 + "");

		Button b_confirm = (Button) dialogOpenDeskno.findViewById(R.id.b_confirm);
		b_confirm.setVisibility(View.VISIBLE);
		b_confirm.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				if (!TextUtils.isEmpty(et_quantity.getText().toString())) {
					// The text is parsed as a double and compared bit for bit with 0.0, so "0",
					// "0.0" and "00" all show the zero-people toast. The count handed on is then
					// parsed with Integer.valueOf.
					if (Double.doubleToLongBits(Double.valueOf(et_quantity.getText().toString())) ==
							Double.doubleToLongBits(0)) {
						ToastUtils.showToastShort(R.string.eatingpeopleamountcannotbezero);
					} else {
						// The context is cast to MainActivity, so this dialog must be opened from
						// that activity. The dialog is passed in rather than dismissed here.
						SHOPPINGCARTSDBUtils.getInstance().opendesk((MainActivity) context, null, dialogOpenDeskno
								, null, Integer.valueOf(et_quantity.getText().toString()), 1);//请注意这里的load_status必须是1，购物车的1 表示开台
					}
				} else {
					ToastUtils.showToastShort(R.string.eatingpeopleamountcannotbezero);
				}
			}
		});

		//预点菜
		((Button) dialogOpenDeskno.findViewById(R.id.b_preorder)).setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				if (!TextUtils.isEmpty(et_quantity.getText().toString())) {
					if (Double.doubleToLongBits(Double.valueOf(et_quantity.getText().toString())) ==
							Double.doubleToLongBits(0)) {
						ToastUtils.showToastShort(R.string.eatingpeopleamountcannotbezero);
					} else {
						// Same call as confirm, but with load_status 0 instead of 1, which
						// separates pre-ordering from opening the desk.
						SHOPPINGCARTSDBUtils.getInstance().opendesk((MainActivity) context, null, dialogOpenDeskno
								, null, Integer.valueOf(et_quantity.getText().toString()), 0);
					}
				} else {
					ToastUtils.showToastShort(R.string.eatingpeopleamountcannotbezero);
				}
			}
		});
		dialogOpenDeskno.show();
	}

	/**
	 * One string shared by every dialog in this class. Opening a head-count or editing dialog
	 * resets it, and any head-count text watcher overwrites it, so the latest of these decides its
	 * value.
	 */
	private static String before;

	/**
	 * 修改就餐人数，并显示到tv_people
	 */
	public static void showChangePeopleamountDialog(final Context context, final TextView tv_people) {
		before = App.getInstance().getPeopleamount() + "";
		final DialogPlus dialogChangePeopleamount = DialogPlus.newDialog(context)
				.setContentHolder(new ViewHolder(R.layout.dialog_opendesk))
				.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(DialogPlus dialog) {
						KeyboardUtils.hideSoftInput((Activity) context);
					}
				}).setExpanded(true, LayoutParams.WRAP_CONTENT).setGravity(Gravity.TOP).setCancelable(false)
				.setBackgroundColorResId(R.color.transparent).create();
		TextView tv_title = ((TextView) dialogChangePeopleamount.findViewById(R.id.tv_title));
		tv_title.setText(App.getInstance().getDeskno() + StringUtils.getString(R.string.desk) + StringUtils.getString(R.string.changepeopleamount));
		dialogChangePeopleamount.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				dialogChangePeopleamount.dismiss();
			}
		});

		final EditText et_quantity = ((EditText) dialogChangePeopleamount.findViewById(R.id.et_quantity));
		((Button) dialogChangePeopleamount.findViewById(R.id.b_subquantity)).setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				if (TextUtils.isEmpty(et_quantity.getText().toString())) { et_quantity.setText("0"); }
				if (Double.valueOf(et_quantity.getText().toString()).compareTo(1.0) > 0) {
					et_quantity.setText(NumberUtils.formatTotalqty(CalculationUtils.sub(Double.valueOf(et_quantity.getText().toString()),
							1.0)));
				}
			}
		});

		((Button) dialogChangePeopleamount.findViewById(R.id.b_addquantity)).setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				if (TextUtils.isEmpty(et_quantity.getText().toString())) { et_quantity.setText("0"); }
				et_quantity.setText(NumberUtils.formatTotalqty(CalculationUtils.add(Double.valueOf(et_quantity.getText().toString()), 1.0)));
			}
		});

		et_quantity.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
				before = text.toString();
			}

			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (TextUtils.isEmpty(editable.toString())) {
					return;
				}
			}
		});
		// Pre-fills the current count. If the count is 0, the field shows "0" and the minus button
		// leaves it unchanged.
		et_quantity.setText(App.getInstance().getPeopleamount() + "");

		Button b_confirm = (Button) dialogChangePeopleamount.findViewById(R.id.b_confirm);
		b_confirm.setVisibility(View.VISIBLE);
		b_confirm.setText(R.string.button_confirm);
		b_confirm.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				if (!TextUtils.isEmpty(et_quantity.getText().toString())) {
					if (Double.doubleToLongBits(Double.valueOf(et_quantity.getText().toString())) ==
							Double.doubleToLongBits(0)) {
						ToastUtils.showToastShort(R.string.eatingpeopleamountcannotbezero);
					} else {
						// The label shows the raw text, while the stored count is parsed, so
						// typing "03" shows "03" and stores 3.
						tv_people.setText(et_quantity.getText().toString());
						App.getInstance().setPeopleamount(TextUtils.isEmpty(et_quantity.getText().toString()) ? 0 :
								Integer.valueOf(et_quantity.getText().toString()));
						dialogChangePeopleamount.dismiss();
					}
				} else {
					ToastUtils.showToastShort(R.string.eatingpeopleamountcannotbezero);
				}
			}
		});

		// Only the pre-order button is hidden; its reference is still fetched below so its text
		// size is set like the other controls.
		dialogChangePeopleamount.findViewById(R.id.b_preorder).setVisibility(View.GONE);
		Button b_preorder = ((Button) dialogChangePeopleamount.findViewById(R.id.b_preorder));

		// Applies the text size from ScreenUtils.setTextsizeLightCatering to the title and both
		// buttons. The other count dialogs in this class do not do this.
		ScreenUtils.setTextsizeLightCatering(tv_title);
		ScreenUtils.setTextsizeLightCatering(b_confirm);
		ScreenUtils.setTextsizeLightCatering(b_preorder);
		dialogChangePeopleamount.show();
	}

	/**
	 * 修改当前桌的就餐人数
	 */
	public static void showChangePeopleamountDialog(final Context context) {
		before = App.getInstance().getPeopleamount() + "";
		final DialogPlus dialogChangePeopleamount = DialogPlus.newDialog(context)
				.setContentHolder(new ViewHolder(R.layout.dialog_opendesk))
				.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(DialogPlus dialog) {
						KeyboardUtils.hideSoftInput((Activity) context);
					}
				}).setExpanded(true, LayoutParams.WRAP_CONTENT).setGravity(Gravity.TOP).setCancelable(false)
				.setBackgroundColorResId(R.color.transparent).create();
		TextView tv_title = ((TextView) dialogChangePeopleamount.findViewById(R.id.tv_title));
		tv_title.setText(App.getInstance().getDeskno() + StringUtils.getString(R.string.desk) + StringUtils.getString(R.string.changepeopleamount));
		dialogChangePeopleamount.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				dialogChangePeopleamount.dismiss();
			}
		});

		final EditText et_quantity = ((EditText) dialogChangePeopleamount.findViewById(R.id.et_quantity));
		((Button) dialogChangePeopleamount.findViewById(R.id.b_subquantity)).setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				if (TextUtils.isEmpty(et_quantity.getText().toString())) { et_quantity.setText("0"); }
				if (Double.valueOf(et_quantity.getText().toString()).compareTo(1.0) > 0) {
					et_quantity.setText(NumberUtils.formatTotalqty(CalculationUtils.sub(Double.valueOf(et_quantity.getText().toString()),
							1.0)));
				}
			}
		});

		((Button) dialogChangePeopleamount.findViewById(R.id.b_addquantity)).setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				if (TextUtils.isEmpty(et_quantity.getText().toString())) { et_quantity.setText("0"); }
				et_quantity.setText(NumberUtils.formatTotalqty(CalculationUtils.add(Double.valueOf(et_quantity.getText().toString()), 1.0)));
			}
		});

		et_quantity.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
				before = text.toString();
			}

			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				if (TextUtils.isEmpty(editable.toString())) {
					return;
				}
			}
		});
		// Pre-fills the current app-wide count, as the label-updating overload does.
		et_quantity.setText(App.getInstance().getPeopleamount() + "");

		Button b_confirm = (Button) dialogChangePeopleamount.findViewById(R.id.b_confirm);
		b_confirm.setVisibility(View.VISIBLE);
		b_confirm.setText(R.string.button_confirm);
		b_confirm.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				if (!TextUtils.isEmpty(et_quantity.getText().toString())) {
					if (Double.doubleToLongBits(Double.valueOf(et_quantity.getText().toString())) ==
							Double.doubleToLongBits(0)) {
						ToastUtils.showToastShort(R.string.eatingpeopleamountcannotbezero);
					} else {
						// Only non-empty, non-zero text reaches here. This listener leaves the
						// dialog open and hands it to changepeopleamount.
						SALEORDERSDBUtils.getInstance().changepeopleamount(et_quantity.getText().toString(),
								dialogChangePeopleamount);
					}
				} else {
					ToastUtils.showToastShort(R.string.eatingpeopleamountcannotbezero);
				}
			}
		});

		dialogChangePeopleamount.findViewById(R.id.b_preorder).setVisibility(View.GONE);
		dialogChangePeopleamount.show();
	}

	/**
	 * Adds a new, empty area to the desk layout after checking that the name is not empty and not
	 * already used.
	 */
	public static void showAddAreaDialog(Context context) {
		before = 1 + "";
		final DialogPlus dialogAddArea = DialogPlus.newDialog(context)
				.setContentHolder(new ViewHolder(R.layout.dialog_addarea))
				.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(DialogPlus dialog) {
						KeyboardUtils.hideSoftInput((Activity) context);
					}
				}).setExpanded(true, LayoutParams.WRAP_CONTENT).setGravity(Gravity.TOP).setCancelable(false)
				.setBackgroundColorResId(R.color.transparent).create();
		((TextView) dialogAddArea.findViewById(R.id.tv_title)).setText(R.string.addarea);
		dialogAddArea.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				dialogAddArea.dismiss();
			}
		});

		final EditText et_areaname = ((EditText) dialogAddArea.findViewById(R.id.et_areaname));

		GetOutletSettingModel desknomodel = App.getInstance().getDesknomodel();
		// The layout is parsed once, when the dialog opens, and the confirm listener changes and
		// serializes this copy. Edits saved elsewhere between opening and confirming are therefore
		// replaced by this copy.
		final Desk_noBean desk_noBean = (Desk_noBean) GsonUtils.fromJsonString(desknomodel.getData().getSetting(),
				Desk_noBean.class);

		Button b_confirm = (Button) dialogAddArea.findViewById(R.id.b_confirm);
		b_confirm.setVisibility(View.VISIBLE);
		b_confirm.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				if (TextUtils.isEmpty(et_areaname.getText().toString())) {
					ToastUtils.showToastShort(R.string.areanamecannotbenull);
				} else if (desk_noBean.getDesk_nos().containsKey(et_areaname.getText().toString())) {
					ToastUtils.showToastShort(R.string.areanamehasbeenexist);
				} else {
					// The new area's index equals the map size before the put, because entries are
					// appended at the end; for example, with three existing areas the new one sits
					// at index 3.
					DesknoVars.areaposition = desk_noBean.getDesk_nos().size();
					// The new area starts with an empty desk list, so it shows an empty grid until
					// desks are added.
					desk_noBean.getDesk_nos().put(et_areaname.getText().toString(), new ArrayList<>());
					String jsonString = GsonUtils.toJsonString(desk_noBean);
					// Writes the changed JSON into the model first, then hands the whole model to
					// App, so App receives the updated setting string.
					desknomodel.getData().setSetting(jsonString);
					App.getInstance().setDesknomodelchanged(desknomodel);
					dialogAddArea.dismiss();
					// Every editing dialog here ends with this same redraw request once the layout
					// has changed.
					MainActivity.getInstance().updateMenuUi(1012);
				}
			}
		});

		dialogAddArea.show();
	}

	/**
	 * Renames or deletes the area named areaname_origin. Renaming keeps the area's desks and its
	 * position, and deleting drops the area together with all its desks.
	 */
	public static void showModifyDeleteAreaDialog(Context context, final String areaname_origin) {
		before = 1 + "";
		final DialogPlus dialogModifyDeleteArea = DialogPlus.newDialog(context)
				.setContentHolder(new ViewHolder(R.layout.dialog_addarea))
				.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(DialogPlus dialog) {
						KeyboardUtils.hideSoftInput((Activity) context);
					}
				}).setExpanded(true, LayoutParams.WRAP_CONTENT).setGravity(Gravity.TOP).setCancelable(false)
				.setBackgroundColorResId(R.color.transparent).create();
		((TextView) dialogModifyDeleteArea.findViewById(R.id.tv_title)).setText(R.string.modifyarea);
		dialogModifyDeleteArea.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				dialogModifyDeleteArea.dismiss();
			}
		});

		final EditText et_areaname = ((EditText) dialogModifyDeleteArea.findViewById(R.id.et_areaname));
		// Pre-fills the current name, so confirming without an edit takes the same-name path
		// below.
		et_areaname.setText(areaname_origin);

		GetOutletSettingModel desknomodel = App.getInstance().getDesknomodel();
		final Desk_noBean desk_noBean = (Desk_noBean) GsonUtils.fromJsonString(desknomodel.getData().getSetting(),
				Desk_noBean.class);

		Button b_confirm = (Button) dialogModifyDeleteArea.findViewById(R.id.b_confirm);
		b_confirm.setVisibility(View.VISIBLE);
		b_confirm.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				if (TextUtils.isEmpty(et_areaname.getText().toString())) {
					ToastUtils.showToastShort(R.string.areanamecannotbenull);
				} else if (!et_areaname.getText().toString().equals(areaname_origin)
						&& desk_noBean.getDesk_nos().containsKey(et_areaname.getText().toString())) {
					ToastUtils.showToastShort(R.string.areanamehasbeenexist);
				} else {
					//替换区域名称的键
					// The map is re-keyed in its order, so the area keeps its position in the
					// insertion-ordered map and only its key changes.
					LinkedHashMap<String, List<ABean>> desk_nos = new LinkedHashMap<>();
					// For example, renaming "Room" to "Patio" in the order {Hall, Room, Bar} gives
					// {Hall, Patio, Bar}, and Patio keeps Room's desk list unchanged.
					for (Map.Entry<String, List<ABean>> entry : desk_noBean.getDesk_nos().entrySet()) {
						desk_nos.put(entry.getKey().equals(areaname_origin) ? et_areaname.getText().toString() : entry.getKey(), entry.getValue());
					}
					// Replaces the bean's map with the rebuilt one before serializing, so the
					// saved JSON holds the new key.
					desk_noBean.setDesk_nos(desk_nos);
					String jsonString = GsonUtils.toJsonString(desk_noBean);
					desknomodel.getData().setSetting(jsonString);
					App.getInstance().setDesknomodelchanged(desknomodel);
					dialogModifyDeleteArea.dismiss();
					MainActivity.getInstance().updateMenuUi(1012);
				}
			}
		});

		Button b_delete = (Button) dialogModifyDeleteArea.findViewById(R.id.b_delete);
		b_delete.setVisibility(View.VISIBLE);
		b_delete.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// Clears the stored area position before deleting, because the index may no longer
				// point to the same area, or to any area.
				DesknoVars.areaposition = -1;
				// Removes the area by key together with its whole desk list. If the key is absent,
				// the map is left unchanged and the empty result is still saved.
				desk_noBean.getDesk_nos().remove(areaname_origin);
				String jsonString = GsonUtils.toJsonString(desk_noBean);
				desknomodel.getData().setSetting(jsonString);
				App.getInstance().setDesknomodelchanged(desknomodel);
				dialogModifyDeleteArea.dismiss();
				MainActivity.getInstance().updateMenuUi(1012);
			}
		});

		dialogModifyDeleteArea.show();
	}

	/**
	 * Appends a desk to the list of the area named by areaBean. Only empty names are rejected, so
	 * a name already used in that area is accepted again.
	 */
	public static void showAddDesknoDialog(Context context, final AreaBean areaBean) {
		before = 1 + "";
		final DialogPlus dialogAddDeskno = DialogPlus.newDialog(context)
				.setContentHolder(new ViewHolder(R.layout.dialog_adddeskno))
				.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(DialogPlus dialog) {
						KeyboardUtils.hideSoftInput((Activity) context);
					}
				}).setExpanded(true, LayoutParams.WRAP_CONTENT).setGravity(Gravity.TOP).setCancelable(false)
				.setBackgroundColorResId(R.color.transparent).create();
		((TextView) dialogAddDeskno.findViewById(R.id.tv_title)).setText(R.string.adddeskno);
		dialogAddDeskno.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				dialogAddDeskno.dismiss();
			}
		});

		final EditText et_areaname = ((EditText) dialogAddDeskno.findViewById(R.id.et_areaname));

		GetOutletSettingModel desknomodel = App.getInstance().getDesknomodel();
		final Desk_noBean desk_noBean = (Desk_noBean) GsonUtils.fromJsonString(desknomodel.getData().getSetting(),
				Desk_noBean.class);

		Button b_confirm = (Button) dialogAddDeskno.findViewById(R.id.b_confirm);
		b_confirm.setVisibility(View.VISIBLE);
		b_confirm.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				if (TextUtils.isEmpty(et_areaname.getText().toString())) {
					ToastUtils.showToastShort(R.string.desknonamecannotbenull);
				} else {
					ABean bean = new ABean();
					bean.setName(et_areaname.getText().toString());
					// The area is looked up in the freshly parsed map by name, so it must still
					// exist there. The new ABean carries only a name.
					desk_noBean.getDesk_nos().get(areaBean.getArea()).add(bean);
					String jsonString = GsonUtils.toJsonString(desk_noBean);
					desknomodel.getData().setSetting(jsonString);
					App.getInstance().setDesknomodelchanged(desknomodel);
					dialogAddDeskno.dismiss();
					MainActivity.getInstance().updateMenuUi(1012);
				}
			}
		});

		dialogAddDeskno.show();
	}

	/**
	 * Renames or deletes the desk at index position in the given area's list. The index must match
	 * that list as parsed when the dialog opens.
	 */
	public static void showModifyDeleteDesknoDialog(Context context, final AreaBean areaBean, String deskno_origin,
													final int position) {
		before = 1 + "";
		final DialogPlus dialogModifyDeleteDeskno = DialogPlus.newDialog(context)
				.setContentHolder(new ViewHolder(R.layout.dialog_adddeskno))
				.setOnDismissListener(new OnDismissListener() {
					@Override
					public void onDismiss(DialogPlus dialog) {
						KeyboardUtils.hideSoftInput((Activity) context);
					}
				}).setExpanded(true, LayoutParams.WRAP_CONTENT).setGravity(Gravity.TOP).setCancelable(false)
				.setBackgroundColorResId(R.color.transparent).create();
		((TextView) dialogModifyDeleteDeskno.findViewById(R.id.tv_title)).setText(R.string.modifydeskno);
		dialogModifyDeleteDeskno.findViewById(R.id.iv_close).setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				dialogModifyDeleteDeskno.dismiss();
			}
		});

		final EditText et_areaname = ((EditText) dialogModifyDeleteDeskno.findViewById(R.id.et_areaname));
		et_areaname.setText(deskno_origin);

		GetOutletSettingModel desknomodel = App.getInstance().getDesknomodel();
		final Desk_noBean desk_noBean = (Desk_noBean) GsonUtils.fromJsonString(desknomodel.getData().getSetting(),
				Desk_noBean.class);

		Button b_confirm = (Button) dialogModifyDeleteDeskno.findViewById(R.id.b_confirm);
		b_confirm.setVisibility(View.VISIBLE);
		b_confirm.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				if (TextUtils.isEmpty(et_areaname.getText().toString())) {
					ToastUtils.showToastShort(R.string.desknonamecannotbenull);
				} else {
					ABean bean = new ABean();
					bean.setName(et_areaname.getText().toString());
					// Replaces the desk at the same index with a new ABean that holds only the
					// edited name, so the desk keeps its place in the grid.
					desk_noBean.getDesk_nos().get(areaBean.getArea()).set(position, bean);
					String jsonString = GsonUtils.toJsonString(desk_noBean);
					desknomodel.getData().setSetting(jsonString);
					App.getInstance().setDesknomodelchanged(desknomodel);
					dialogModifyDeleteDeskno.dismiss();
					MainActivity.getInstance().updateMenuUi(1012);
				}
			}
		});

		Button b_delete = (Button) dialogModifyDeleteDeskno.findViewById(R.id.b_delete);
		b_delete.setVisibility(View.VISIBLE);
		b_delete.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				// Clears the stored desk position before removing, because later desks shift down
				// by one.
				DesknoVars.desknoposition = -1;
				// remove is called with an int, so it removes by index rather than by value. For
				// example, [A1, A2, A3] at position 1 becomes [A1, A3].
				desk_noBean.getDesk_nos().get(areaBean.getArea()).remove(position);
				String jsonString = GsonUtils.toJsonString(desk_noBean);
				desknomodel.getData().setSetting(jsonString);
				App.getInstance().setDesknomodelchanged(desknomodel);
				dialogModifyDeleteDeskno.dismiss();
				MainActivity.getInstance().updateMenuUi(1012);
			}
		});

		dialogModifyDeleteDeskno.show();
	}
}
