// Stand-in for the toast library's style (see toaster.Toaster): the app only uses the default style
package style

class ToastConfig
