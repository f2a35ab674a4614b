/*
 * Drives the food ordering screens under Robolectric against the backend, from choosing an area to
 * the order sheet and the basket. Each step reads the intent the current activity started and
 * builds the next activity from it with next, so every screen runs in its own lifecycle. Data
 * passes between screens through static fields on Loading (country, city, food area, restaurant)
 * and on the screen classes (FoodAddress.addresses, FoodRestaurant.recyclerView, menuItems,
 * basketItems), so tests set Loading before opening a screen. Backend replies arrive
 * asynchronously and are awaited with TestSupport.waitFor, usually on a row count or the latest
 * toast text.
 */
package com.evdanix.unicallgc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Ordering a meal: area, restaurant, menu counts, basket, tips and the order sheet, against the backend. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FoodJobTest {

    /**
     * Runs after every test, whether it passed or failed.
     */
    @After
    public void logOut() {
        Login.loggedIn = false;   // Login keeps it for the JVM; other tests start logged out
    }

    @Test
    public void mealGoesFromMenuToTheOrderSheet() {
        // Login is set up first, as MenuJobsTest.loggedIn also does before calling loggedInMenu.
        Robolectric.buildActivity(Login.class).setup();
        Menu menu = TestSupport.loggedInMenu("food1", "KAKAO");
        Loading.countryName = "대한민국";   // as UsingCountry sets them from a `country` row
        Loading.cityName = "서울";
        menu.foodButton.performClick();
        Food food = next(menu, Food.class);

        food.addressButton.performClick();
        // The address button starts FoodAddress for a result; this same intent goes back in
        // receiveResult below so Food can match the reply to its request.
        Intent pick = shadowOf(food).getNextStartedActivityForResult().intent;
        FoodAddress areas = Robolectric.buildActivity(FoodAddress.class, pick).setup().get();
        // The backend lists two areas; clicking row 0 sets the result intent that is read below.
        TestSupport.waitFor(() -> FoodAddress.addresses.size() == 2);
        shadowOf(areas.listView).performItemClick(0);
        shadowOf(food).receiveResult(pick, Activity.RESULT_OK, shadowOf(areas).getResultIntent());
        // The area is shown as "country|city", the same form loggedInWithBasket writes into
        // Loading.foodArea.
        assertEquals("대한민국|서울", food.addressView.getText().toString());
        // Two here and one in the next line reappear on the order sheet as "3 people. There is 1
        // children.", so the sheet adds the two counts: 2 + 1 = 3.
        food.lPeopleView.setText("2");
        food.sPeopleView.setText("1");

        food.restaurantButton.performClick();
        FoodRestaurant restaurants = next(food, FoodRestaurant.class);
        // FoodRestaurant.recyclerView is static, so the wait reads the list of the screen just
        // built.
        TestSupport.waitFor(() -> FoodRestaurant.recyclerView.getChildCount() == 1);
        FoodRestaurant.recyclerView.getChildAt(0).findViewById(R.id.ButtonMenu).performClick();
        FoodRestaurant_Detail detail = next(restaurants, FoodRestaurant_Detail.class);
        // menuItems can fill before the list draws, so the wait also needs a drawn row before the
        // tap.
        TestSupport.waitFor(() -> FoodRestaurant_Detail.menuItems.size() == 2 && detail.recyclerView.getChildCount() > 0);
        // The menu list reacts to touches rather than clicks, so a DOWN and UP pair is sent
        // instead of performClick.
        tapFirstRow(detail.recyclerView);
        FoodRestaurant_DetailCount count = next(detail, FoodRestaurant_DetailCount.class);
        // A count of 2 at 9,000 each becomes the basket row's 18,000.
        count.countInput.setText("2");
        count.confirmButton.performClick();
        // The basket button asks for confirmation first; confirm presses that dialog's positive
        // button.
        detail.basketButton.performClick();
        confirm();
        TestSupport.waitFor(() -> "주문바구니에 추가하였습니다.".equals(ShadowToast.getTextOfLatestToast()));

        food.orderViewButton.performClick();
        FoodRestaurant_Basket basket = next(food, FoodRestaurant_Basket.class);
        TestSupport.waitFor(() -> basket.listView.getChildCount() == 1);
        View row = basket.listView.getChildAt(0);
        // Restaurant name, total 18,000 (2 x 9,000) and count 2, read from three views of the one
        // basket row.
        assertEquals("명동칼국수 18,000 2", text(row, R.id.tv_item_Restname) + " " + text(row, R.id.tv_item_Price) + " " + text(row, R.id.tv_item_Count));
        row.findViewById(R.id.ButtonOrder).performClick();

        FoodRestaurant_BasketDetail sheet = next(basket, FoodRestaurant_BasketDetail.class);
        TestSupport.waitFor(() -> sheet.messageList.getChildCount() == 1 && sheet.tipList.getChildCount() == 2);
        // Selects the second of the two tips before the basket button saves it.
        shadowOf(sheet.tipList).performItemClick(1);
        sheet.basketButton.performClick();
        TestSupport.waitFor(() -> "TIP을 저장하였습니다.".equals(ShadowToast.getTextOfLatestToast()));

        // Once the tip is saved, the sheet has started FoodRestaurant_Order, which next picks up.
        FoodRestaurant_Order order = next(sheet, FoodRestaurant_Order.class);
        TestSupport.waitFor(() -> order.orderListView.getChildCount() == 1 && FoodRestaurant_Order.messageTips.size() == 1);
        assertEquals("대한민국|서울", order.areaView.getText().toString());
        assertEquals("3 people. There is 1 children.", order.peopleView.getText().toString());
        View line = order.orderListView.getChildAt(0);
        // Unit price 9,000 times count 2 gives the total 18,000 shown below the list.
        assertEquals("칼국수 9,000 x 2 = 18,000", text(line, R.id.tv_item_Name) + " " + text(line, R.id.tv_item_Price) + " x "
                + text(line, R.id.tv_item_count) + " = " + order.totalPriceView.getText());
        assertEquals("고수는 넣지 마세요(Do not add coriander.)", text(order.messageListView.getChildAt(0), R.id.tv_item_Tip));

        // Reopened from Food, the basket row now shows its tip view.
        food.orderViewButton.performClick();
        FoodRestaurant_Basket again = next(food, FoodRestaurant_Basket.class);
        TestSupport.waitFor(() -> again.listView.getChildCount() == 1);
        assertEquals(View.VISIBLE, again.listView.getChildAt(0).findViewById(R.id.tv_item_Tip).getVisibility());
        // With no row selected, delete only shows a prompt toast and opens no dialog; the row is
        // then selected and deleted with confirmation.
        again.deleteButton.performClick();
        assertEquals(" 주문을 선택해 주세요.", ShadowToast.getTextOfLatestToast());
        shadowOf(again.listView).performItemClick(0);
        again.deleteButton.performClick();
        confirm();
        TestSupport.waitFor(() -> "주문바구니에서 삭제하였습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // The FoodRestaurant screen from earlier still holds the static list, so its menu button
        // is tapped again to reopen the menu.
        FoodRestaurant.recyclerView.getChildAt(0).findViewById(R.id.ButtonMenu).performClick();
        next(restaurants, FoodRestaurant_Detail.class);
        TestSupport.waitFor(() -> FoodRestaurant_Detail.menuItems.size() == 2);
        // After the basket row is deleted, the first menu item's count reads empty rather than 2.
        assertEquals("", FoodRestaurant_Detail.menuItems.get(0).count);
    }

    @Test
    public void rowBoundToAnotherItemDropsTheOldPictureAndLoadsItsOwn() {
        loggedInWithBasket("food-rows");
        Robolectric.buildActivity(FoodRestaurant.class).setup();
        TestSupport.waitFor(() -> FoodRestaurant.recyclerView.findViewHolderForAdapterPosition(0) != null);
        // A second restaurant is added straight to the static list and announced to the adapter,
        // so a holder exists at position 1.
        FoodRestaurant.restaurants.add(new FoodRestaurant.RestaurantItem(null, "http://www.sample-host.example/testserver/img/rest02.png", "긴자스시", "", ""));
        FoodRestaurant.adapter.notifyItemInserted(1);
        TestSupport.waitFor(() -> FoodRestaurant.recyclerView.findViewHolderForAdapterPosition(1) != null);
        RecyclerView.ViewHolder restaurant = FoodRestaurant.recyclerView.findViewHolderForAdapterPosition(0);
        // Binding holder 0 to position 1 is what recycling does when the row scrolls to another
        // item.
        reboundRowLoadsItsOwnPicture(restaurant.itemView, () -> FoodRestaurant.adapter.onBindViewHolder((FoodRestaurant.RestaurantAdapter.RestaurantViewHolder) restaurant, 1));

        FoodRestaurant_Detail detail = Robolectric.buildActivity(FoodRestaurant_Detail.class).setup().get();
        TestSupport.waitFor(() -> FoodRestaurant_Detail.menuItems.size() == 2 && detail.recyclerView.findViewHolderForAdapterPosition(0) != null);
        RecyclerView.ViewHolder menu = detail.recyclerView.findViewHolderForAdapterPosition(0);
        reboundRowLoadsItsOwnPicture(menu.itemView, () -> FoodRestaurant_Detail.menuAdapter.onBindViewHolder((FoodRestaurant_Detail.MenuAdapter.MenuViewHolder) menu, 1));

        FoodRestaurant_Basket basket = Robolectric.buildActivity(FoodRestaurant_Basket.class).setup().get();
        TestSupport.waitFor(() -> basket.listView.getChildCount() == 1);
        // A second basket item with another picture; notifyDataSetChanged makes the ListView
        // redraw with two rows.
        FoodRestaurant_Basket.basketItems.add(new FoodRestaurant_Basket.BasketItem(false, null, "http://www.sample-host.example/testserver/img/rest02.png", "긴자스시", "", "", "30000", "1", false));
        FoodRestaurant_Basket.adapter.notifyDataSetChanged();
        TestSupport.waitFor(() -> basket.listView.getChildCount() == 2);
        View row = basket.listView.getChildAt(0);
        // Passing row as convertView makes getView reuse it for item 1, as a ListView does while
        // scrolling.
        reboundRowLoadsItsOwnPicture(row, () -> FoodRestaurant_Basket.adapter.getView(1, row, basket.listView));
    }

    @Test
    public void basketDeleteReadsAnEmptyCountAsNone() {
        loggedInWithBasket("food-delete");
        FoodRestaurant_Basket basket = Robolectric.buildActivity(FoodRestaurant_Basket.class).setup().get();
        TestSupport.waitFor(() -> basket.listView.getChildCount() == 1);
        FoodRestaurant_Basket.basketItems.add(new FoodRestaurant_Basket.BasketItem(true, null, "", "긴자스시", "", "", "", "", false));
        shadowOf(basket.listView).performItemClick(0);
        basket.deleteButton.performClick();
        confirm();
        TestSupport.waitFor(() -> "주문바구니에서 삭제하였습니다.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void orderTotalStaysTheSumWhenRowsDrawAgain() {
        loggedInWithBasket("food-total");
        Intent intent = new Intent().putExtra("RLpeople", "2").putExtra("RURL", "http://www.sample-host.example/testserver/img/rest01.png");
        FoodRestaurant_Order order = Robolectric.buildActivity(FoodRestaurant_Order.class, intent).setup().get();
        TestSupport.waitFor(() -> order.orderListView.getChildCount() == 1);
        // The adapter is asked for row 0 a second time, as it would be when the list redraws.
        FoodRestaurant_Order.orderAdapter.getView(0, null, order.orderListView);   // as a scroll or relayout draws it again
        // One row of 9,000 x 2; drawing it again must not raise the total to 36,000.
        assertEquals("18,000", order.totalPriceView.getText().toString());
    }

    /** Logs in with 칼국수 x2 of 명동칼국수 (대한민국|서울) in the basket, as the menu screen's basket button puts it. */
    static void loggedInWithBasket(String id) {
        // Login is built first because it is the screen that starts Menu.
        Robolectric.buildActivity(Login.class).setup();
        Menu menu = TestSupport.loggedInMenu(id, "KAKAO");
        // foodArea and foodRestaurant are set so the basket, order and restaurant screens opened
        // afterwards find this basket.
        Loading.foodArea = "대한민국|서울";
        Loading.foodRestaurant = "명동칼국수";
        // The fields are joined by '|' with a trailing one; 2 x 9000 = 18000 gives the count, unit
        // price and total that the order tests read back.
        menu.sendCommand("foodrestaurantbasket", id + "|명동칼국수|대한민국|서울|칼국수|2|9000|18000|");
        // Waiting for the acknowledgment makes sure the basket row exists before the caller opens
        // any screen.
        TestSupport.waitFor(() -> "주문바구니에 추가하였습니다.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The row shows its picture; bound to another item, it drops that picture and loads the item's own. */
    static void reboundRowLoadsItsOwnPicture(View row, Runnable bindToAnotherItem) {
        ImageView image = row.findViewById(R.id.item_image);
        // The first item's picture must have loaded before the row is bound again, otherwise the
        // null check below would prove nothing.
        TestSupport.waitFor(() -> image.getDrawable() != null);
        bindToAnotherItem.run();
        // The old picture is cleared as soon as the row is bound, before the new download
        // finishes.
        assertNull(image.getDrawable());
        TestSupport.waitFor(() -> image.getDrawable() != null);
    }

    /**
     * Takes the next intent that from has started, asserts that it targets screen, and builds that
     * activity from the very same intent so its extras arrive. Taking the intent consumes it, so
     * each call moves exactly one step forward.
     */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Presses the positive button of the most recently shown AlertDialog, so a dialog must already
     * be showing.
     */
    static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A finger's tap on the first row (the menu list reads touches, not clicks). */
    static void tapFirstRow(View list) {
        // The point (10, 10) lies inside the first row near its top-left corner; a DOWN followed
        // 50 ms later by an UP at the same point forms a tap.
        float x = 10, y = 10;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
