/*
 * Asks for a user's name, phone number and id and sends them to a server as a Find_PW request
 * through a Hub. onCreate creates the Hub with this activity as its listener, connects the
 * buttons, and calls connect last. The find button requires all three fields to be non-empty and
 * shows a confirm dialog; its OK button calls findPassword, which sends name|phone|id|. Replies
 * arrive through the Signaling listener methods, which make their toasts inside runOnUiThread so
 * they run on the UI thread whichever thread calls them. onDestroy queues the socket close and
 * looper quit on the hub's handler.
 */
package com.evdanix.unicallgc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.main.Hub;
import app.main.SendMessageTask2;
import app.main.Signaling;

public class Find_PW extends AppCompatActivity implements Signaling.SignalingListener {

    public EditText idInput, nameInput, phoneInput;

    public Button findButton;
    public Button resetButton;

    /**
     * Set to this activity in onCreate and used to build the toasts in the listener callbacks.
     */
    public Context context;
    /**
     * Created in onCreate as a Hub. sendRequest and onDestroy cast it back to Hub, so any other
     * Signaling type here would fail those casts.
     */
    public Signaling client;
    public Signaling.ConnectionParams clientConfig;

    /**
     * Static, so these keep the last sent values after the screen is gone. findPassword overwrites
     * all three on each send.
     */
    public static String name;
    public static String phone;
    public static String id;

    /**
     * Queues a SendMessageTask2 on the hub's handler instead of sending directly, so the send runs
     * on that handler's thread in order with other work posted there.
     */
    public void sendRequest(String type, String message) {
        Hub hub = (Hub) client;
        hub.handler.post(new SendMessageTask2(hub, type, message));
    }

    public final void showToast(final String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setClient(Signaling client) {
        this.client = client;
    }

    @Override
    public void onStatus(String message) {
        final String statusString = message;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the exact string OK shows a toast, and any other status is ignored.
                if(statusString.equals("OK")) {
                    Toast.makeText(context, "회원가입이 완료되었습니다.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // 입력정보 전송을 하는 함수
    public void findPassword() {
        name = nameInput.getText().toString();			// 이름
        phone = phoneInput.getText().toString();// phone
        id = idInput.getText().toString();		// ID
        // static 변수에 할당한 값들을 서버로 전송
        String mes = name + "|" + phone + "|" + id + "|";
        // Fields go in the order name, phone, id, each followed by |, with no escaping. For
        // example, name N, phone P and id U give N|P|U|.
        sendRequest("Find_PW", mes);
    }

    @Override
    public void onMessage(String message) {
        // The whole reply is placed in the toast text unchanged.
        final String dmessage = message;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "회원님의 아이디는 " + dmessage + " 입니다.", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBye() {

    }

    @Override
    public void onReceipts(UnicallGC.ReceiveItem[] receiveItems) {

    }

    @Override
    public void onDetails(String message) {
        // The whole reply is shown as the password in a long toast.
        final String details = message;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "회원님의 패스워드는 " + details + " 입니다.", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.findpw_activity);
        setContext(this);
        // The Hub must exist before connect at the end of onCreate and before any button handler
        // calls sendRequest.
        setClient(new Hub(this));

        // Connection settings used by the connect call at the end of onCreate.
        clientConfig = new Signaling.ConnectionParams("https://www.signal-host.example:9012", "", false, null);

        // 비밀번호 찾기 버튼
        this.findButton = (Button) findViewById(R.id.Buttonfind_pw);
        this.resetButton = (Button)findViewById(R.id.ButtonRestart);

        Button check_req_button = (Button) findViewById(R.id.check_req_button);
        Button check_button = (Button) findViewById(R.id.rescheck_button);

        idInput = (EditText) findViewById(R.id.input_id);
        nameInput = (EditText) findViewById(R.id.input_name);
        phoneInput = (EditText) findViewById(R.id.phone_input);

        this.resetButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                nameInput.setText("");
                phoneInput.setText("");
                // Clears all three fields, including the id.
                idInput.setText("");

            }
        });

        this.findButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Checks name, then phone, then id, and stops at the first empty one, so only one
                // toast shows. Nothing is sent until the dialog's OK is pressed.
                if(TextUtils.isEmpty(nameInput.getText().toString()))
                    showToast("성명을 입력해주세요.");
                else if(TextUtils.isEmpty(phoneInput.getText().toString()))
                    showToast("전화번호를 입력해주세요.");
                else if(TextUtils.isEmpty(idInput.getText().toString()))
                    showToast("아이디를 입력해주세요.");
                else {	// 사용자가 입력한 정보가 모두 유효한 경우

                    AlertDialog.Builder builder = new AlertDialog.Builder (Find_PW.this);

                    builder.setTitle("알림");
                    builder.setMessage("입력하신 정보가 확실하십니까?");
                    // Cancelable, so pressing back closes the dialog without sending, just like
                    // Cancel.
                    builder.setCancelable(true);
                    builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener()
                    {

                        // 확인을 눌렀을 때의 콜백
                        public void onClick(DialogInterface dialog, int which) {

                            findPassword();

                        }
                    }).setNegativeButton(android.R.string.cancel, null).show();
                }
            }
        });

        setTitle("비밀번호 찾기");


        ((Hub) client).connect(clientConfig);
    }

    @Override
    public void onDestroy() {
        // Close the socket and end the hub's thread with the screen; the connect task ran first.
        final Hub hub = (Hub) client;
        hub.handler.post(new Runnable() {
            @Override
            public void run() {
                hub.wsClient.disconnect(true);
                hub.handler.getLooper().quit();
            }
        });
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

}
