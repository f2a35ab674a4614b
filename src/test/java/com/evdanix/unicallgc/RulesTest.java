/*
 * Drives the login, terms, guide-fee and people-count screens under Robolectric and checks the
 * rules each one enforces without the backend. Geocoder lookups go to TestSupport.NamedGeocoder.
 * The tests set static fields such as Login.loggedIn and Loading.guideCalcValue directly, always
 * before the click or update call that reads them.
 */
package com.evdanix.unicallgc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The rules that the screens check by themselves. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestSupport.NamedGeocoder.class)
public class RulesTest {

    @Test
    public void termsMustAllBeAgreedBeforeSignUp() {
        // setup() runs the activity through create, start and resume, so the check boxes and
        // button exist and have their listeners.
        CustomerTerms terms = Robolectric.buildActivity(CustomerTerms.class).setup().get();

        // Only termsCheck is ticked, so the privacy consent is still missing: Next is expected to
        // show the first toast and start no activity.
        terms.termsCheck.performClick();
        terms.nextButton.performClick();
        assertEquals("개인정보취급약관을 동의해주세요", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(terms).getNextStartedActivity());

        // With both boxes ticked, allCheck is expected to follow and turn checked without being
        // clicked.
        terms.privacyCheck.performClick();
        assertEquals(true, terms.allCheck.isChecked());
        // Unticking allCheck is expected to leave the terms unagreed, so Next shows the terms
        // toast rather than the privacy one.
        terms.allCheck.performClick();
        terms.nextButton.performClick();
        assertEquals("이용약관을 동의해주세요", ShadowToast.getTextOfLatestToast());

        // Ticking allCheck again is expected to agree to both, so Next finally starts Customer.
        terms.allCheck.performClick();
        terms.nextButton.performClick();
        Intent next = shadowOf(terms).getNextStartedActivity();
        assertEquals(Customer.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyIdOrPasswordIsRefused() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        // Reset after setup so that the click below is handled as a sign-in; SignInTest shows the
        // same button signing out when loggedIn is true.
        Login.loggedIn = false;

        // loginButton is a static field. With both fields empty, the id prompt is expected before
        // any password check.
        Login.loginButton.performClick();
        assertEquals(login.getString(R.string.idinput), ShadowToast.getTextOfLatestToast());

        // With only the id filled in, the password prompt is expected and no screen opens.
        login.idInput.setText("tester");
        Login.loginButton.performClick();
        assertEquals(login.getString(R.string.pwinput), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void guideCallFeeTakesBothDiscounts() {
        GuideCall call = Robolectric.buildActivity(GuideCall.class).setup().get();
        // dayCount and Loading.guideCalcValue are both read by updatePrice, so each is set before
        // the call.
        call.dayCount = 3;

        // Worked case: 3 days give a base of 150,000, which is 50,000 a day; discount1 is 30,000
        // (20% of the base) and discount2 is 20,000, leaving 150,000 - 30,000 - 20,000 = 100,000.
        Loading.guideCalcValue = "999";
        call.updatePrice();
        assertEquals("150,000", call.basePriceView.getText().toString());
        assertEquals("- 30,000", call.discount1View.getText().toString());
        assertEquals("- 20,000", call.discount2View.getText().toString());
        assertEquals("100,000", call.priceView.getText().toString());

        // With 2 days and "1000", both discounts are expected to be zero, so the price is the
        // plain 2 × 50,000.
        call.dayCount = 2;
        Loading.guideCalcValue = "1000";
        call.updatePrice();
        assertEquals("- 0", call.discount1View.getText().toString());
        assertEquals("- 0", call.discount2View.getText().toString());
        assertEquals("100,000", call.priceView.getText().toString());
    }

    @Test
    public void guideTalkFeeTakesBothDiscounts() {
        GuideTalk talk = Robolectric.buildActivity(GuideTalk.class).setup().get();
        talk.days = 4;

        // Worked case: 4 days give 200,000; 20% of that is 40,000, plus a fixed 20,000 off, which
        // leaves 140,000.
        Loading.guideCalcValue = "12";
        talk.updatePrices();
        assertEquals("200,000", talk.basePriceView.getText().toString());
        assertEquals("- 40,000", talk.discount1View.getText().toString());
        assertEquals("- 20,000", talk.discount2View.getText().toString());
        assertEquals("140,000", talk.priceView.getText().toString());

        // One day with "1001" is expected to get no discount at all, leaving the day rate of
        // 50,000.
        talk.days = 1;
        Loading.guideCalcValue = "1001";
        talk.updatePrices();
        assertEquals("50,000", talk.priceView.getText().toString());
    }

    @Test
    public void peopleCountsTakeDigitsOnly() {
        Food food = Robolectric.buildActivity(Food.class).setup().get();
        // Text containing a letter is expected to be refused as a whole, so the field stays empty,
        // while digits alone are kept.
        EditText adults = food.findViewById(R.id.d_Lpeople);
        adults.setText("12a");
        assertEquals("", adults.getText().toString());
        adults.setText("12");
        assertEquals("12", adults.getText().toString());

        Ticket ticket = Robolectric.buildActivity(Ticket.class).setup().get();
        EditText children = ticket.findViewById(R.id.d_Speople);
        // Ticket's field is checked by appending instead: the non-digit is dropped, the earlier
        // "3" stays, and the English warning toast is shown.
        children.setText("3");
        children.append("x");
        assertEquals("3", children.getText().toString());
        assertEquals("Only numbers can be entered!!", ShadowToast.getTextOfLatestToast());
    }
}
