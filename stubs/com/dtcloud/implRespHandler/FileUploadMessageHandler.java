package com.dtcloud.implRespHandler;

/**
 * Replacement for the outside HTTP library's upload reply handler, which can't be had here.
 * An upload's reply is handled like any other JSON reply.
 */
public class FileUploadMessageHandler extends JSONMessageHandler {
}
