/*
 * Runs the ticket purchase from start to end against the backend that TestSupport.loggedInMenu
 * starts: Menu, Ticket, a group picked on TicketGroup, the TicketInfo list, TicketInfo_Count,
 * Ticket_Basket and EasyPay. Robolectric does not launch started activities, so each helper clicks
 * a button and then builds the next screen from the intent through next. Backend replies arrive on
 * other threads, so confirmations go through the latest AlertDialog and the tests wait for the
 * toast that follows. Each test logs in under its own user name.
 */
package com.evdanix.unicallgc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Buying activity tickets: group, ticket, count into the basket, pay. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TicketJobTest {

    @After
    public void logOut() {
        Login.loggedIn = false;   // Login keeps it for the JVM; other classes start logged out
    }

    @Test
    public void ticketIsCountedIntoTheBasketAndPaid() {
        TicketInfo info = ticketList("book-pay");
        // Two of the first ticket. Its price works out to 50,000 each, as the pay URL below shows.
        addToBasket(info, 0, "2");

        Ticket_Basket basket = basket(info, 1);
        // A row only counts toward the totals once it is ticked. An item click toggles it.
        tick(basket, 0);
        assertEquals("2", basket.countView.getText().toString());
        basket.payButton.performClick();
        confirm();
        waitForToast("상품권 결제정보를 저장하였습니다.");
        // The pay URL carries the ticked total: 2 × 50,000 = 100,000.
        EasyPay pay = next(basket);
        assertEquals("https://service.example/best/easypay/mobile/mobile/order.php?mutal=Guide_Ticket&price=100,000",
                shadowOf(pay.webView).getLastLoadedUrl());
    }

    @Test
    public void basketTotalsCountOnlyCheckedRows() {
        TicketInfo info = ticketList("book-totals");
        addToBasket(info, 0, "2");
        addToBasket(info, 1, "1");
        Ticket_Basket basket = basket(info, 2);

        tick(basket, 0);
        tick(basket, 1);
        // Worked totals: 2 × 50,000 + 1 × 90,000 = 190,000. Unticking row 0 leaves a count of 1
        // and a total of 90,000.
        assertEquals("190,000", basket.priceView.getText().toString());
        tick(basket, 0);
        assertEquals("1", basket.countView.getText().toString());
        assertEquals("90,000", basket.priceView.getText().toString());
        // With no row ticked, paying is refused with a toast and nothing is started.
        tick(basket, 1);
        basket.payButton.performClick();
        assertEquals(" 상품권을 선택해 주세요.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(basket).getNextStartedActivity());
    }

    @Test
    public void removedTicketLeavesTheBasket() {
        TicketInfo info = ticketList("book-remove");
        addToBasket(info, 0, "3");
        TicketInfo_Count count = countScreen(info, 0);
        // Reopening the count screen shows the stored count: 3 × 50,000 = 150,000.
        assertEquals("150,000", count.totalPriceView.getText().toString());
        count.cancelButton.performClick();
        confirm();
        waitForToast("주문바구니에서 삭제하였습니다.");
        // The deleted ticket's count must go empty, and the basket is then expected to hold zero
        // rows.
        TestSupport.waitFor(() -> TicketInfo.items.get(0).count.isEmpty());
        basket(info, 0);
    }

    /** A holder bound to another ticket shows that ticket's count, total and picture only. */
    @Test
    public void reusedTicketRowShowsOnlyItsOwnTicket() {
        TicketInfo info = ticketList("book-reuse");
        addToBasket(info, 0, "2");
        TicketInfo.InfoAdapter.InfoHolder holder = row(info, 0);
        assertEquals("2", holder.countText.getText().toString());
        // Waits for row 0's picture first, so the null check after rebinding proves the rebind
        // cleared it.
        TestSupport.waitFor(() -> holder.image.getDrawable() != null);

        TicketInfo.adapter.onBindViewHolder(holder, 1);
        assertEquals("", holder.countText.getText().toString());
        assertEquals("", holder.totalPriceText.getText().toString());
        assertNull(holder.image.getDrawable());
        TestSupport.waitFor(() -> holder.image.getDrawable() != null);
    }

    @Test
    public void reusedBasketRowLoadsItsOwnPicture() {
        TicketInfo info = ticketList("book-basket-reuse");
        addToBasket(info, 0, "1");
        addToBasket(info, 1, "1");
        Ticket_Basket basket = basket(info, 2);
        // A null convertView makes the adapter build a fresh row, whose holder is kept in the
        // view's tag.
        View row = Ticket_Basket.adapter.getView(0, null, basket.listView);
        ImageView image = ((Ticket_Basket.BasketAdapter.ViewHolder) row.getTag()).imageView;
        TestSupport.waitFor(() -> image.getDrawable() != null);

        // Passing the row back as convertView reuses it for position 1. Its picture must be
        // cleared until position 1's own picture loads.
        Ticket_Basket.adapter.getView(1, row, basket.listView);
        assertNull(image.getDrawable());
        TestSupport.waitFor(() -> image.getDrawable() != null);
    }

    @Test
    public void ticketButtonPicksAGroupFirst() {
        Ticket ticket = Robolectric.buildActivity(Ticket.class).setup().get();
        // With no group picked, the ticket button is expected to show a toast and start
        // TicketGroup instead of TicketInfo.
        ticket.ticketButton.performClick();
        assertEquals("상품권 종류를 선택해주세요.", ShadowToast.getTextOfLatestToast());
        Intent request = shadowOf(ticket).getNextStartedActivity();
        assertEquals(TicketGroup.class.getName(), request.getComponent().getClassName());

        // Delivering the picked group is expected to store it in Loading.ticketGroup and go on to
        // TicketInfo.
        shadowOf(ticket).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("result", "항공레저"));
        assertEquals("항공레저", Loading.ticketGroup);
        assertEquals(TicketInfo.class.getName(), shadowOf(ticket).getNextStartedActivity().getComponent().getClassName());
    }

    /** Menu's ticket button, the group picked on TicketGroup, then Ticket's ticket button. */
    static TicketInfo ticketList(String user) {
        Robolectric.buildActivity(Login.class).setup();
        Menu menu = TestSupport.loggedInMenu(user, "KAKAO");
        // The location is placed in Loading's static fields instead of being picked on a screen.
        Loading.selectedCountry = null;
        Loading.countryName = "대한민국";
        Loading.cityName = "서울";
        Loading.cityImageUrl = "http://www.sample-host.example/testserver/img/seoul.png";
        menu.ticketButton.performClick();
        Ticket ticket = next(menu);

        ticket.groupButton.performClick();
        Intent request = shadowOf(ticket).getNextStartedActivity();
        TicketGroup group = Robolectric.buildActivity(TicketGroup.class, request).setup().get();
        TestSupport.waitFor(() -> TicketGroup.items.size() == 2);
        // The item is clicked with a row view built by the adapter, because the list is never laid
        // out.
        group.list.performItemClick(group.list.getAdapter().getView(0, null, group.list), 0, 0);
        // The result code and intent are handed from TicketGroup to Ticket by hand, since the two
        // activities were built separately.
        shadowOf(ticket).receiveResult(request, shadowOf(group).getResultCode(), shadowOf(group).getResultIntent());
        assertEquals("수상레저", ticket.groupText.getText().toString());

        ticket.ticketButton.performClick();
        TicketInfo info = next(ticket);
        TestSupport.waitFor(() -> TicketInfo.items.size() == 2);
        return info;
    }

    static TicketInfo.InfoAdapter.InfoHolder row(TicketInfo info, int row) {
        // RecyclerView only creates holders after measure and layout. Without them,
        // findViewHolderForAdapterPosition would return null.
        info.list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        info.list.layout(0, 0, 1080, 1920);
        return (TicketInfo.InfoAdapter.InfoHolder) info.list.findViewHolderForAdapterPosition(row);
    }

    static TicketInfo_Count countScreen(TicketInfo info, int row) {
        row(info, row).infoButton.performClick();
        return next(info);
    }

    static void addToBasket(TicketInfo info, int row, String count) {
        TicketInfo_Count screen = countScreen(info, row);
        screen.countInput.setText(count);
        screen.orderButton.performClick();
        confirm();
        // Saving happens on the backend, so the helper waits for the confirming toast before the
        // next step may read the basket.
        waitForToast("주문바구니에 추가하였습니다.");
    }

    static Ticket_Basket basket(TicketInfo info, int rows) {
        info.basketButton.performClick();
        Ticket_Basket basket = next(info);
        // Waits until the basket has exactly the expected number of rows, and times out otherwise.
        TestSupport.waitFor(() -> Ticket_Basket.basketItems.size() == rows);
        return basket;
    }

    static void tick(Ticket_Basket basket, int row) {
        // A null view is passed, with both the position and the id set to the row index.
        basket.listView.performItemClick(null, row, row);
    }

    static void confirm() {
        Button ok = ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        // The toast record is reset before the click, so a waitForToast for the same text cannot
        // match a toast left from an earlier step.
        ShadowToast.reset();
        ok.performClick();
    }

    static void waitForToast(String text) {
        TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return (T) Robolectric.buildActivity(ScreensTest.classOf(intent), intent).setup().get();
    }
}
