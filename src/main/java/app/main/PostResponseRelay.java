/*
 * Routes a POST reply: a body goes to the sink's deliverSuccess, and an error goes to the worker
 * of its service, cast to SignalingService.
 */
package app.main;

import app.main.http.HttpRequest;

public class PostResponseRelay implements HttpRequest.HttpRequestCallback {
    public final SignalingSink target;

    public PostResponseRelay(SignalingSink target) {
        this.target = target;
    }

    @Override
    public void onMessage(String response) {
        target.deliverSuccess(response);
    }

    @Override
    public void onError(String response) {
        ((SignalingService) target.service).worker.workerError(response);
    }

}
