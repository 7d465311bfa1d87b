package com.vivo.httpdns.result;

import com.vivo.httpdns.chain.RequestChain;
import com.vivo.httpdns.database.DnsRecord;
import com.vivo.httpdns.http.HttpRequest;
import com.vivo.httpdns.parse.ResultFactory;

/**
 * What one link of the resolution chain found: a record (or none), a code and message, its state,
 * source status and HTTP error code. Built by {@link Builder}; {@link #save()} hands it to the chain,
 * which passes it on to the links after.
 */
public class DnsQueryResult extends com.vivo.httpdns.query.DnsQueryResult {
    private final RequestChain.Chain<DnsQueryResult> chain;
    private final RequestChain<DnsQueryResult> handler;
    private DnsRecord record;
    private String message;
    private boolean success;
    private int state;
    private int recordState = -1;
    private int status;
    private boolean local;
    private int errorCode;
    private String serverIp;
    private int retryCount;
    private long costTime;

    private DnsQueryResult(RequestChain.Chain<DnsQueryResult> chain, RequestChain<DnsQueryResult> handler) {
        this.chain = chain;
        this.handler = handler;
    }

    public DnsRecord getRecord() {
        return record;
    }

    public String getMsg() {
        return message;
    }

    public String getMessage() {
        return message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getServerIp() {
        return serverIp;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getCostTime() {
        return costTime;
    }

    public DnsQueryResult setLocal(boolean local) {
        this.local = local;
        return this;
    }

    /** The source that found the record (2: system DNS, 4: HTTP DNS); the record takes it as its state. */
    public DnsQueryResult setStatus(int status) {
        this.status = status;
        return this;
    }

    public DnsQueryResult setState(int state) {
        this.state = state;
        return this;
    }

    public DnsQueryResult setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public DnsQueryResult setMessage(String message) {
        this.message = message;
        return this;
    }

    /** Marks the record with this result's source and hands the result to the chain. */
    public DnsQueryResult save() {
        if (record != null) {
            if (status != 0) {
                record.updateState(status);
            } else if (recordState >= 0) {
                record.setState(recordState);
            }
        }
        chain.onResult(handler, this);
        return this;
    }

    public static class Builder {
        private final DnsQueryResult result;

        public Builder(RequestChain.Chain<DnsQueryResult> chain, RequestChain<DnsQueryResult> handler) {
            result = new DnsQueryResult(chain, handler);
            HttpRequest request = chain.getRequest().getRequestParams();
            result.serverIp = request.getServer();
            result.retryCount = request.getAttempt();
            result.costTime = System.currentTimeMillis() - request.getCreateTime();
        }

        public Builder record(DnsRecord record) {
            result.record = record;
            return this;
        }

        public Builder code(int code) {
            result.code = code;
            return this;
        }

        public Builder message(String message) {
            result.message = message;
            return this;
        }

        public Builder success(boolean success) {
            result.success = success;
            return this;
        }

        /** The state the record takes (its source; 8: a guaranteed IP, not cached). */
        public Builder state(int state) {
            result.recordState = state;
            return this;
        }

        public Builder setState(int state) {
            result.state = state;
            return this;
        }

        public Builder setMessage(String message) {
            return message(message);
        }

        public Builder setLocal(boolean local) {
            result.local = local;
            return this;
        }

        public Builder setStatus(int status) {
            result.status = status;
            return this;
        }

        public Builder setErrorCode(int errorCode) {
            result.errorCode = errorCode;
            return this;
        }

        /** Makes the record of an answer (an address, or the text the server gave) with the factory. */
        public Builder query(String answer, ResultFactory factory) {
            result.record = factory.create(result, result.chain.getRequest().getRequestParams(), result.chain.getRequest().getConfig(), answer);
            return this;
        }

        /** The result, not yet handed to the chain (see {@link DnsQueryResult#save()}). */
        public DnsQueryResult resolve() {
            return result;
        }

        /** The result, handed to the chain. */
        public DnsQueryResult build() {
            return result.save();
        }
    }
}
