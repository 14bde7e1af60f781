package com.mm.propertymanager;

import static org.junit.Assert.assertEquals;

import com.mm.propertymanager.activities.DetailViewActivity;
import com.mm.propertymanager.activities.PaymentActivity;
import com.mm.propertymanager.activities.SignUpActivity;
import com.mm.propertymanager.activities.SingleBookPropertyActivity;
import com.mm.propertymanager.support.FormatUtils;
import com.obdaNor.builders.PropertyOwnedDetail;

import org.junit.Test;

/** Book a plot: an available plot's Book → SingleBookPropertyActivity → Pay → PaymentActivity; signed out → sign-in. */
public class BookPlotTest extends PayJobsBase {

    @Test
    public void bookShowsTheBookingDetailsAndPayOpensPayment() {
        signedIn(2, "Ravi Kumar", "9876543210");
        DetailViewActivity detail = detail(launchHome(), "Sunrise Heights", "A-102");
        tap(inRow(detail.getWindow().getDecorView(), "A-102", R.id.bookit_view_data));
        SingleBookPropertyActivity booking = next(detail, SingleBookPropertyActivity.class);
        waitUntil(() -> !textOf(booking, R.id.txtEntityNameValue).isEmpty());
        assertEquals("A-102", textOf(booking, R.id.txtEntityNameValue));
        assertEquals("Sunrise Heights", textOf(booking, R.id.txtPropertyName));
        assertEquals("1100 sq. ft.", textOf(booking, R.id.txtSqrFeet));
        assertEquals(FormatUtils.formatAmount(5200000), textOf(booking, R.id.txtTotalAmount));
        assertEquals("Rs. " + FormatUtils.formatAmount(100000), textOf(booking, R.id.txtDiscountValue));
        assertEquals("Rs. " + FormatUtils.formatAmount(5100000), textOf(booking, R.id.txtTotalPayableCostValue));
        assertEquals("24", textOf(booking, R.id.txtTotalInstallmentValue));
        assertEquals("Book in Rs. " + FormatUtils.formatAmount(50000), textOf(booking, R.id.txtBookInAmount));

        tap(booking.findViewById(R.id.linLayoutPayBtn));
        PaymentActivity pay = next(booking, PaymentActivity.class);
        PropertyOwnedDetail owned = (PropertyOwnedDetail) pay.getIntent().getSerializableExtra("propertyOwned");
        assertEquals(1002, owned.getEntityId());
        assertEquals(50000, owned.getTokenAmount(), 0);
        // the payable cost as the screen shows it, read back
        assertEquals(Double.parseDouble(FormatUtils.formatAmount(5100000).replace(",", "")),
                pay.getIntent().getDoubleExtra("payableCost", 0), 0);
    }

    @Test
    public void signedOutBookOpensSignIn() {
        DetailViewActivity detail = detail(launchHome(), "Sunrise Heights", "A-102");
        tap(inRow(detail.getWindow().getDecorView(), "A-102", R.id.bookit_view_data));
        next(detail, SignUpActivity.class);
    }
}
