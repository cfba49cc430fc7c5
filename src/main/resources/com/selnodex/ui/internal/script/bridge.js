// The bridge: functions the native side calls by name. Each answers with JSON:
// {"value": ...} on success, {"error": message} when the script threw.
var SelnodexBridge = (function (global) {
  function resolve(path) {
    var owner = global, value = global;
    for (var i = 0; i < path.length && value != null; i++) {
      owner = value;
      value = value[path[i]];
    }
    return { owner: owner, value: value };
  }
  function answer(run) {
    try {
      return JSON.stringify({ value: run() });
    } catch (e) {
      return JSON.stringify({ error: String(e && e.message || e) });
    }
  }
  return {
    hasFunction: function (path) {
      return answer(function () { return typeof resolve(path).value === 'function'; });
    },
    getValue: function (path) {
      return answer(function () { return resolve(path).value; });
    },
    executeAction: function (path, args) {
      return answer(function () {
        var found = resolve(path);
        return found.value.apply(found.owner, args || []);
      });
    },
    sendSDKEvent: function (eventJson) {
      if (typeof global.handleSDKEvent !== 'function') return JSON.stringify({ unhandled: true });
      return answer(function () { return global.handleSDKEvent(JSON.parse(eventJson)); });
    }
  };
})(this);
