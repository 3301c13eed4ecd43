/*
 * Drives the till's cart through quick keys, the barcode field, the line editor and a hardware
 * keyboard, and checks each result against both the on-screen list and the stored rows. Every
 * action is followed by a wait on Till.cart or the stored cart rather than an immediate assertion.
 * Till.end after each test closes the run. The expected amounts follow from the test's own
 * figures: toothpaste 15.00, water 2.00 each, chocolate 12.00.
 */
package cn.calsato.cashier;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import cn.calsato.R;
import cn.calsato.Run;
import cn.calsato.entity.SHOPPINGCARTS;
import cn.calsato.ui.activity.MainActivity;
import cn.calsato.ui.adapter.GoodsAdapter;
import cn.calsato.ui.fragment.GoodsFragment;
import cn.calsato.ui.fragment.SecondWindowFragment;
import cn.calsato.ui.fragment.SettleFragment;
import cn.calsato.utils.StringUtils;
import cn.calsato.widget.dialog.AllFunctionsDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CartTest {

    @After
    public void end() throws Exception {
        Till.end();
    }

    /**
     * A quick key, a scanned barcode (twice: one line of two), a typed item number; then
     * the line editor raises and lowers a quantity and deletes a line; the stored cart and the
     * totals follow.
     */
    @Test
    public void quickKeyBarcodeItemNumberThenEditAndDeleteLines() throws Exception {
        MainActivity main = Run.login("admin");
        GoodsFragment goods = (GoodsFragment) MainActivity.fragments.get(0);
        RecyclerView rv_goods = (RecyclerView) goods.getView().findViewById(R.id.rv_goods);
        // The adapter must hold rows before they are searched.
        Run.until("quick keys", 20, () -> ((GoodsAdapter) rv_goods.getAdapter()).getList().size() > 0);
        int toothpaste = -1;
        List<?> keys = ((GoodsAdapter) rv_goods.getAdapter()).getList();
        // Finds the row of product 1009; the last match wins, and -1 stays if there is none.
        for (int i = 0; i < keys.size(); i++) {
            if ("1009".equals(((GoodsAdapter) rv_goods.getAdapter()).getList().get(i).getProduct_id())) {
                toothpaste = i;
            }
        }
        Till.tapRow(main, rv_goods, toothpaste);
        Run.until("toothpaste in cart", 10, () -> Till.cart(main) != null && Till.cart(main).size() == 1);

        TextView et_barcode = (TextView) main.findViewById(R.id.et_barcode);
        // The same barcode twice must give one line of quantity 2.0 rather than a second line.
        Till.scan(et_barcode, "6901234560011");
        Run.until("water in cart", 10, () -> Till.cart(main).size() == 2);
        Till.scan(et_barcode, "6901234560011");
        Run.until("two waters", 10, () -> "2.0".equals(Till.cart(main).get(1).getQty()));
        Till.scan(et_barcode, "LS003");
        Run.until("chocolate in cart", 10, () -> Till.cart(main).size() == 3);
        assertEquals("巧克力", Till.cart(main).get(2).getProduct_name());
        // The scan field is emptied after each lookup.
        assertEquals("", et_barcode.getText().toString());
        // 31.00 = 15.00 toothpaste + 2 × 2.00 water + 12.00 chocolate, which the later totals
        // confirm.
        assertEquals("￥31.00", ((TextView) main.findViewById(R.id.tv_subtotalamount)).getText().toString());

        // The line editor: the water line one up, then one down, then the chocolate line deleted.
        RecyclerView rv_cart = (RecyclerView) main.findViewById(R.id.rv_shopcart_Menu);
        // Tapping cart row 1, the water line, opens the line editor in fl_secondwindow; inside it
        // a row is tapped to choose which line the buttons act on.
        Till.tapRow(main, rv_cart, 1);
        Run.until("line editor", 10, () -> main.getSupportFragmentManager().findFragmentById(R.id.fl_secondwindow) instanceof SecondWindowFragment);
        SecondWindowFragment editor = (SecondWindowFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_secondwindow);
        RecyclerView rv_lines = (RecyclerView) editor.getView().findViewById(R.id.rv_shoppingcarts);
        Till.tapRow(main, rv_lines, 1);
        Till.tap(editor.getView().findViewById(R.id.b_plus));
        // A subtotal of 6.0 is three waters at 2.0 with the line count still 3; minus brings it
        // back to 4.0.
        Run.until("three waters", 10, () -> Till.cart(main).size() == 3 && "6.0".equals(Till.cart(main).get(1).getSubtotal()));
        Till.tap(editor.getView().findViewById(R.id.b_minus));
        Run.until("two waters again", 10, () -> "4.0".equals(Till.cart(main).get(1).getSubtotal()));
        Till.tapRow(main, rv_lines, 2);
        Till.tap(editor.getView().findViewById(R.id.b_delete));
        Run.until("chocolate gone", 10, () -> Till.cart(main).size() == 2);
        Run.shot(main, "cart_edited");

        // The stored cart is checked as well as the screen, so quantity changes and deletion must
        // reach the database.
        List<SHOPPINGCARTS> stored = Till.storedCart();
        assertEquals(2, stored.size());
        assertEquals("牙膏", stored.get(0).getProduct_name());
        assertEquals("矿泉水", stored.get(1).getProduct_name());
        assertEquals(2.0, Double.valueOf(stored.get(1).getQty()), 0);
        // 3 = 1 toothpaste + 2 waters; 19.00 = 31.00 − 12.00 chocolate. The editor shows the same
        // total without the currency sign.
        assertEquals("3", ((TextView) main.findViewById(R.id.tv_totalqty)).getText().toString());
        assertEquals("￥19.00", ((TextView) main.findViewById(R.id.tv_subtotalamount)).getText().toString());
        assertEquals("19.00", ((TextView) editor.getView().findViewById(R.id.tv_totalamount)).getText().toString());
    }

    /**
     * On a register with a keyboard, the keys of 快捷键说明, each level with its text in
     * F1's help: F6 holds the cart and F7 recalls it; away from the scan field DOWN and UP select
     * a line, Q and Z raise and lower it, DEL deletes it, A opens the function menu; K goes to the
     * scan field, where a typed item number (its S too) adds its goods; S opens the settlement and
     * Esc closes it, as it closes the function menu and the windows of F8, F6 and F7 without
     * saving; F2 opens the member lookup.
     */
    @Test
    @Config(qualifiers = "+qwerty")
    public void keyboardKeys() throws Exception {
        // The +qwerty qualifier on this test gives the device a hardware keyboard.
        MainActivity main = Run.login("cashier1");
        TextView et_barcode = (TextView) main.findViewById(R.id.et_barcode);
        View tv_totalqty = main.findViewById(R.id.tv_totalqty);
        Till.scan(et_barcode, "6901234560011");
        Till.scan(et_barcode, "6901234560097");
        Run.until("two lines", 10, () -> Till.cart(main) != null && Till.cart(main).size() == 2);

        Till.press(main, KeyEvent.KEYCODE_F1, 0);
        View help = Till.await(R.id.iv_close).getRootView();
        // Key Z and its description must share a baseline, so each key in the help sits level with
        // its text.
        assertEquals(baseline(help, "Z"), baseline(help, StringUtils.getString(R.string.Z)));
        // the shots show the popup as its fade-in ends (it plays on frames), and scrolled to its end
        ViewGroup popup = (ViewGroup) help.findViewById(R.id.tv_title).getParent().getParent();
        // Cleared so the capture shows the popup as its fade-in ends.
        popup.clearAnimation();
        Run.shot(help, "keys_help");
        // Child 1 of the popup is scrolled well down so the second capture shows the end of the
        // list.
        popup.getChildAt(1).scrollTo(0, 1000);
        Run.shot(help, "keys_help_end");
        Till.tap(help.findViewById(R.id.iv_close));

        Till.press(main, KeyEvent.KEYCODE_F6, 0);
        // F6 asks to confirm holding; the cart empties and exactly one held order appears.
        Till.tap(Till.await(R.id.b_confirm));
        Run.until("cart held", 10, () -> Till.cart(main).size() == 0 && HoldTest.held().size() == 1);
        Till.dialogGone(main);
        Till.press(main, KeyEvent.KEYCODE_F7, 0);
        // F7 lists held orders; recalling row 0 restores both lines and empties the held list.
        Till.tap(Till.row(Till.await(R.id.rv_withdrawal), 0).findViewById(R.id.b_withdrawal));
        Run.until("recalled", 10, () -> Till.cart(main).size() == 2 && HoldTest.held().size() == 0);
        Till.dialogGone(main);

        // Touching the total label takes focus off the scan field, so letter and arrow keys act on
        // the cart instead of typing.
        Till.touch(main, tv_totalqty);
        Till.press(main, KeyEvent.KEYCODE_DPAD_DOWN, 0);
        Till.press(main, KeyEvent.KEYCODE_DPAD_DOWN, 0);
        assertEquals(1, main.getShopCartAdapter().getSelected());
        Till.press(main, KeyEvent.KEYCODE_DPAD_UP, 0);
        assertEquals(0, main.getShopCartAdapter().getSelected());
        // Q and Z act on the selected line: the water goes from 1 to 2 and back to 1.
        Till.press(main, KeyEvent.KEYCODE_Q, 0);
        Run.until("two waters", 10, () -> Double.valueOf(Till.cart(main).get(0).getQty()) == 2);
        Till.press(main, KeyEvent.KEYCODE_Z, 0);
        Run.until("one water", 10, () -> Double.valueOf(Till.cart(main).get(0).getQty()) == 1);
        // DOWN selects the toothpaste line; DEL must remove it from both screen and store, leaving
        // the water.
        Till.press(main, KeyEvent.KEYCODE_DPAD_DOWN, 0);
        Till.press(main, KeyEvent.KEYCODE_FORWARD_DEL, 0);
        Run.until("toothpaste deleted", 10, () -> Till.cart(main).size() == 1 && Till.storedCart().size() == 1);
        assertEquals("矿泉水", Till.storedCart().get(0).getProduct_name());
        Till.press(main, KeyEvent.KEYCODE_A, 0);
        assertTrue(AllFunctionsDialog.dialogallfunctions.isShowing());
        Till.press(main, KeyEvent.KEYCODE_ESCAPE, 0);
        Till.dialogGone(main);

        Till.touch(main, tv_totalqty);
        // K moves focus into the scan field; letters are sent with shift so the field gets
        // capitals, and the typed S goes into the item number instead of opening the settlement.
        Till.press(main, KeyEvent.KEYCODE_K, 0);
        for (char c : "LS003".toCharArray()) {
            Till.press(main, KeyEvent.keyCodeFromString("KEYCODE_" + c), Character.isLetter(c) ? KeyEvent.META_SHIFT_ON : 0);
        }
        Till.press(main, KeyEvent.KEYCODE_ENTER, 0);
        Run.until("chocolate in cart", 10, () -> Till.cart(main).size() == 2);
        assertEquals("巧克力", Till.cart(main).get(1).getProduct_name());
        assertFalse(main.getSupportFragmentManager().findFragmentById(R.id.fl_secondwindow) instanceof SettleFragment);

        Till.touch(main, tv_totalqty);
        // With focus off the field again, the same S key now opens the settlement, and Esc hides
        // its frame.
        Till.press(main, KeyEvent.KEYCODE_S, 0);
        Run.until("settle screen", 10, () -> main.getSupportFragmentManager().findFragmentById(R.id.fl_secondwindow) instanceof SettleFragment);
        Till.press(main, KeyEvent.KEYCODE_ESCAPE, 0);
        assertEquals(View.GONE, main.findViewById(R.id.fl_secondwindow).getVisibility());
        ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);
        // Each key adds one window to the content frame, making two children; Esc must close it
        // without saving, so held orders and the stored cart stay unchanged.
        for (int key : new int[]{KeyEvent.KEYCODE_F8, KeyEvent.KEYCODE_F6, KeyEvent.KEYCODE_F7}) {
            Till.press(main, key, 0);
            assertEquals(2, content.getChildCount());
            Till.press(main, KeyEvent.KEYCODE_ESCAPE, 0);
            Till.dialogGone(main);
        }
        assertEquals(0, HoldTest.held().size());
        assertEquals(2, Till.storedCart().size());
        // F2's member lookup is taken as open once its customer list is found.
        Till.press(main, KeyEvent.KEYCODE_F2, 0);
        Till.await(R.id.rv_customers);
        Run.shot(main, "keys_member_lookup");
    }

    /** How far down the screen lies the baseline of the first line reading the text under the view. */
    private static int baseline(View view, String line) {
        // Depth-first: the first view in child order whose text holds the line wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                int y = baseline(((ViewGroup) view).getChildAt(i), line);
                if (y >= 0) {
                    return y;
                }
            }
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Wrapping both in newlines matches only a whole line: for text Z\nlower, \nZ\nlower\n
            // holds \nZ\n at index 0, and that index is also where the line starts in the original
            // text.
            int at = ("\n" + text.getText() + "\n").indexOf("\n" + line + "\n");
            if (at >= 0) {
                int[] xy = new int[2];
                text.getLocationOnScreen(xy);
                // Screen y of the view, plus its top padding, plus the line's baseline within the
                // text layout.
                return xy[1] + text.getTotalPaddingTop() + text.getLayout().getLineBaseline(text.getLayout().getLineForOffset(at));
            }
        }
        // -1 tells the caller this branch had no match, so the search goes on to the next child.
        return -1;
    }
}
